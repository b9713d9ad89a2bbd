package com.melberen.videodb;

final class SendIntStringTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final int id;
	final String info;

	SendIntStringTask(ViewEventDispatcher dispatcher, int id, String info) {
		this.dispatcher = dispatcher;
		this.id = id;
		this.info = info;
	}

	@Override
	public final void run() {
		dispatcher.presenter.onInfo(id, info);
	}
}
