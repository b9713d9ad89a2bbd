package com.melberen.videodb;

final class SendTTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final FileList settings;

	SendTTask(ViewEventDispatcher dispatcher, FileList settings) {
		this.dispatcher = dispatcher;
		this.settings = settings;
	}

	@Override
	public final void run() {
		dispatcher.presenter.updateSettings(settings);
	}
}
