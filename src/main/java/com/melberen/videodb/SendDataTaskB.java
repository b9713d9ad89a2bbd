package com.melberen.videodb;

final class SendDataTaskB implements Runnable {
	final ViewEventDispatcher dispatcher;
	final MediaInfo info;
	final byte[] bytes;

	SendDataTaskB(ViewEventDispatcher dispatcher, MediaInfo info, byte[] bytes) {
		this.dispatcher = dispatcher;
		this.info = info;
		this.bytes = bytes;
	}

	@Override
	public final void run() {
		dispatcher.presenter.view.onDataLoaded(info, bytes);
	}
}
