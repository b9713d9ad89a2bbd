package com.melberen.videodb;

/** A loaded page clears the view. */
final class LocalIntTaskA implements Runnable {
	final ViewEventDispatcher dispatcher;
	final int page;

	LocalIntTaskA(ViewEventDispatcher dispatcher, int page) {
		this.dispatcher = dispatcher;
		this.page = page;
	}

	@Override
	public final void run() {
		dispatcher.presenter.view.onCleared();
	}
}
