/*
 * When run, hands its stored name to the presenter's applyFolder, reaching the presenter through
 * the dispatcher.
 */
package com.melberen.videodb;

final class MessageTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final String name;

	MessageTask(ViewEventDispatcher dispatcher, String name) {
		this.dispatcher = dispatcher;
		this.name = name;
	}

	@Override
	public final void run() {
		dispatcher.presenter.applyFolder(name);
	}
}
