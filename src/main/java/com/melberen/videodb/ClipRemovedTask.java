/*
 * A Runnable that asks the dispatcher's presenter, looked up when it runs, to remove the clip with
 * this key.
 */
package com.melberen.videodb;

final class ClipRemovedTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final ClipKey key;

	ClipRemovedTask(ViewEventDispatcher dispatcher, ClipKey key) {
		this.dispatcher = dispatcher;
		this.key = key;
	}

	@Override
	public final void run() {
		dispatcher.presenter.removeClip(key);
	}
}
