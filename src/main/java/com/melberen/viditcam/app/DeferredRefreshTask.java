/*
 * Runnable that, when run, asks the app to schedule its next poll.
 */
package com.melberen.viditcam.app;

final class DeferredRefreshTask implements Runnable {

	DeferredRefreshTask(ThisApp owner) {
		this.app = owner;
	}

	@Override
	public void run() {
		this.app.schedulePoll();
	}

	final ThisApp app;
}
