/*
 * Built from the dispatcher and a page number, its run reaches the view through the dispatcher's
 * presenter.
 */
package com.melberen.videodb;

/** A loaded page clears the view. */
final class PageLoadedTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final int page;

	PageLoadedTask(ViewEventDispatcher dispatcher, int page) {
		this.dispatcher = dispatcher;
		this.page = page;
	}

	@Override
	public final void run() {
		dispatcher.presenter.view.onCleared();
	}
}
