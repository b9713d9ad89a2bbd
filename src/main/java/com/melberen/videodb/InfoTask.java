/*
 * Holds an id together with its info string and, when run, hands both to the presenter's onInfo.
 */
package com.melberen.videodb;

final class InfoTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final int id;
	final String info;

	InfoTask(ViewEventDispatcher dispatcher, int id, String info) {
		this.dispatcher = dispatcher;
		this.id = id;
		this.info = info;
	}

	@Override
	public final void run() {
		dispatcher.presenter.onInfo(id, info);
	}
}
