package com.melberen.videodb;

final class SendEntryTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final ClipKey key;

	SendEntryTask(ViewEventDispatcher dispatcher, ClipKey key) {
		this.dispatcher = dispatcher;
		this.key = key;
	}

	@Override
	public final void run() {
		dispatcher.presenter.removeClip(key);
	}
}
