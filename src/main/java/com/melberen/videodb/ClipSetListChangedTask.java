/*
 * A Runnable that gives a new playlist list to the presenter's restoreState; the presenter is
 * looked up from the dispatcher when it runs.
 */
package com.melberen.videodb;

final class ClipSetListChangedTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final PlaylistList playlists;

	ClipSetListChangedTask(ViewEventDispatcher dispatcher, PlaylistList playlists) {
		this.dispatcher = dispatcher;
		this.playlists = playlists;
	}

	@Override
	public final void run() {
		dispatcher.presenter.restoreState(playlists);
	}
}
