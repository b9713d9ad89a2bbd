/*
 * A Runnable that passes loaded data and its MediaInfo to the presenter's view through
 * onDataLoaded; the view is looked up through the dispatcher when it runs.
 */
package com.melberen.videodb;

final class DataLoadedTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final MediaInfo info;
	final byte[] bytes;

	DataLoadedTask(ViewEventDispatcher dispatcher, MediaInfo info, byte[] bytes) {
		this.dispatcher = dispatcher;
		this.info = info;
		this.bytes = bytes;
	}

	@Override
	public final void run() {
		dispatcher.presenter.view.onDataLoaded(info, bytes);
	}
}
