package com.melberen.videodb;

/** Runs the presenter's own flush, which the view-only DispatchFlushTask does not. */
final class FlushTask implements Runnable {
	final ViewEventDispatcher dispatcher;

	FlushTask(ViewEventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final void run() {
		dispatcher.presenter.flush();
	}
}
