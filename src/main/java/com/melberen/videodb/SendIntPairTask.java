package com.melberen.videodb;

final class SendIntPairTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final int id;
	final int info;

	SendIntPairTask(ViewEventDispatcher dispatcher, int id, int info) {
		this.dispatcher = dispatcher;
		this.id = id;
		this.info = info;
	}

	@Override
	public final void run() {
		dispatcher.presenter.onSizeChanged(id, info);
	}
}
