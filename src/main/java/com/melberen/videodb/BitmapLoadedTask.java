/*
 * A Runnable that hands a loaded bitmap, with the MediaInfo it belongs to, to the presenter's view
 * when it runs.
 */
package com.melberen.videodb;

import android.graphics.Bitmap;

final class BitmapLoadedTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final MediaInfo info;
	final Bitmap bitmap;

	BitmapLoadedTask(ViewEventDispatcher dispatcher, MediaInfo info, Bitmap bitmap) {
		this.dispatcher = dispatcher;
		this.info = info;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		dispatcher.presenter.view.onBitmapLoaded(info, bitmap);
	}
}
