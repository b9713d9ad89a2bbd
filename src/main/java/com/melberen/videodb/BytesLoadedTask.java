/*
 * A Runnable that passes loaded bytes and their MediaInfo to the presenter's view through
 * onBytesLoaded; the view is looked up through the dispatcher when it runs.
 */
package com.melberen.videodb;

final class BytesLoadedTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final MediaInfo info;
	final byte[] bytes;

	BytesLoadedTask(ViewEventDispatcher dispatcher, MediaInfo info, byte[] bytes) {
		this.dispatcher = dispatcher;
		this.info = info;
		this.bytes = bytes;
	}

	@Override
	public final void run() {
		dispatcher.presenter.view.onBytesLoaded(info, bytes);
	}
}
