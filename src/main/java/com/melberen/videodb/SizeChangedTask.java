/*
 * Carries an id with an int value and, when run, hands both to the presenter's onSizeChanged.
 */
package com.melberen.videodb;

final class SizeChangedTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final int id;
	final int info;

	SizeChangedTask(ViewEventDispatcher dispatcher, int id, int info) {
		this.dispatcher = dispatcher;
		this.id = id;
		this.info = info;
	}

	@Override
	public final void run() {
		dispatcher.presenter.onSizeChanged(id, info);
	}
}
