/*
 * ViewEventDispatcher.onPlaylistChanged posts this, so view.onPlaylistChanged receives the same
 * ConfigMessage on the presenter's Handler thread.
 */
package com.melberen.videodb;

/**
 * Runnable for dispatching playlists to view.
 */
final class DispatchPlaylistTask implements Runnable {
    final ViewEventDispatcher dispatcher;
    private final ConfigMessage playlist;

    DispatchPlaylistTask(ViewEventDispatcher aDispatcher, ConfigMessage aPlaylist) {
        dispatcher = aDispatcher;
        playlist = aPlaylist;
    }

    @Override
    public final void run() {
        dispatcher.presenter.view.onPlaylistChanged(playlist);
    }
}
