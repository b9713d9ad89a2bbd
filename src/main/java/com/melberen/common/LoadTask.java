package com.melberen.common;

/** After a draw, lets the adapter load what the visible rows need. */
final class LoadTask implements Runnable {
	final VideoListView view;

	LoadTask(VideoListView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.adapter != null) {
			view.adapter.onRefresh();
		}
	}
}
