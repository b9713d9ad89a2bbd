package com.melberen.videodb;

/** Records the client's current index in the presenter. */
final class IndexChangedTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final int index;

	IndexChangedTask(ViewEventDispatcher dispatcher, int index) {
		this.dispatcher = dispatcher;
		this.index = index;
	}

	@Override
	public final void run() {
		dispatcher.presenter.currentIndex = index;
	}
}
