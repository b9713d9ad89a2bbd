package com.melberen.videodb;

/** Started, stopped, paused and resumed change nothing that the presenter shows. */
final class EmptyTaskB implements Runnable {
	final ViewEventDispatcher dispatcher;

	EmptyTaskB(ViewEventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final void run() {
		// NO-OP
	}
}
