package com.melberen.videodb;

final class SendEntryTask2 implements Runnable {
	final ViewEventDispatcher dispatcher;
	final ClipStore clips;

	SendEntryTask2(ViewEventDispatcher dispatcher, ClipStore clips) {
		this.dispatcher = dispatcher;
		this.clips = clips;
	}

	@Override
	public final void run() {
		dispatcher.presenter.updateClipSet(clips);
	}
}
