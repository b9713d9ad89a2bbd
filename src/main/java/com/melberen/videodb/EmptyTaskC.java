package com.melberen.videodb;

/** Started, stopped, paused and resumed change nothing that the presenter shows. */
final class EmptyTaskC implements Runnable {
	final ViewEventDispatcher dispatcher;

	EmptyTaskC(ViewEventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final void run() {
		// NO-OP
	}
}
