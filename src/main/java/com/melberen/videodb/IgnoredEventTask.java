package com.melberen.videodb;

/** Started, stopped, paused and resumed change nothing that the presenter shows. */
final class IgnoredEventTask implements Runnable {
	final ViewEventDispatcher dispatcher;

	IgnoredEventTask(ViewEventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final void run() {
		// NO-OP
	}
}
