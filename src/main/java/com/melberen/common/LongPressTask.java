package com.melberen.common;

/** A touch held for a moment highlights its row. */
final class LongPressTask implements Runnable {
	final VideoListView view;

	LongPressTask(VideoListView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.touchedIndex >= 0) {
			view.setHighlight(view.touchedIndex);
		}
	}
}
