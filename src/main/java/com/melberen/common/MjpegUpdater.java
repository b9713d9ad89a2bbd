package com.melberen.common;

/** Redraws the live picture once a new frame is in. */
final class MjpegUpdater implements Runnable {
	final MjpegBitmap view;

	MjpegUpdater(MjpegBitmap view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.invalidate();
	}
}
