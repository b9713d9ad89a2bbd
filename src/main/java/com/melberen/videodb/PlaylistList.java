/*
 * Ordered list of Playlist objects with bounds-checked access by position and linear search by id,
 * where the first playlist with a matching id wins. currentId and currentIndex are public fields
 * that callers set.
 */
package com.melberen.videodb;

import java.util.ArrayList;

public final class PlaylistList {

    public ArrayList<Playlist> playlists = new ArrayList<Playlist>();
    public int currentId, currentIndex;

    public final Playlist get(final int index) {
        return (index >= 0 && index < playlists.size()) ? playlists.get(index) : null;
    }

    public final Playlist findById(final int id) {
        for (Playlist playlist : playlists)
            if (id == playlist.id)
                return playlist;
        return null;
    }

    public final int indexOfId(final int id) {
        for (int i = 0; i < playlists.size(); i++)
            if (id == playlists.get(i).id)
                return i;
        return -1; // not found
    }
}
