/*
 * Carries one StreamWrapper of raw samples and, when run, passes it to the presenter's view
 * through onInfoChanged.
 */
package com.melberen.videodb;

final class InfoChangedTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final StreamWrapper info;

	InfoChangedTask(ViewEventDispatcher dispatcher, StreamWrapper info) {
		this.dispatcher = dispatcher;
		this.info = info;
	}

	@Override
	public final void run() {
		dispatcher.presenter.view.onInfoChanged(info);
	}
}
