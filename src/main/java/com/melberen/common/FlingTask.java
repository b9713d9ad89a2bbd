/*
 * Each tick of its scroll task continues the list view's fling.
 */
package com.melberen.common;

final class FlingTask extends ScrollTask {
	final VideoListView view;

	FlingTask(VideoListView view) {
		this.view = view;
	}

	@Override
	public final void onTick(ScrollTask task) {
		view.continueFling();
	}
}
