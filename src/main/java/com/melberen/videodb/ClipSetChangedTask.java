/*
 * A Runnable that hands a changed clip store to the presenter's updateClipSet; the presenter is
 * looked up when it runs.
 */
package com.melberen.videodb;

final class ClipSetChangedTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final ClipStore clips;

	ClipSetChangedTask(ViewEventDispatcher dispatcher, ClipStore clips) {
		this.dispatcher = dispatcher;
		this.clips = clips;
	}

	@Override
	public final void run() {
		dispatcher.presenter.updateClipSet(clips);
	}
}
