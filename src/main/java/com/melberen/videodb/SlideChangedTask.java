/*
 * Carries one int result and, when run, passes it to the presenter's view through onSlideChanged.
 */
package com.melberen.videodb;

final class SlideChangedTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final int result;

	SlideChangedTask(ViewEventDispatcher dispatcher, int result) {
		this.dispatcher = dispatcher;
		this.result = result;
	}

	@Override
	public final void run() {
		dispatcher.presenter.view.onSlideChanged(result);
	}
}
