/*
 * A Runnable that calls the view's drawListener.onDraw, and does nothing while no listener is set.
 */
package com.melberen.common;

final class PictureDrawTask implements Runnable {
	final PictureListView view;

	PictureDrawTask(PictureListView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.drawListener != null) {
			view.drawListener.onDraw();
		}
	}
}
