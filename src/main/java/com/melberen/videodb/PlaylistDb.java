/*
 * Presenter that owns a VideoDecoder, a playlist list, a FileList and two ArrayClipSets, and hands
 * them out through the VdbPresenter getters. The decoder is built with a ViewEventDispatcher
 * wrapping this presenter and the given tag. Before each load and on clearAll, applyMode resets
 * the decoder: fully when built for playback, otherwise clip sets 0 and 1, playlists and marks one
 * by one. flush empties both clip sets and the playlist list and puts the current index back to 0.
 */
package com.melberen.videodb;

public final class PlaylistDb extends VdbPresenter {

    private final VideoDecoder remux;
    private final PlaylistList playlists;
    private final FileList marks;
    private final ArrayClipSet listEntry = new ArrayClipSet(1, 0);
    private final ArrayClipSet markEntry = new ArrayClipSet(1, 1);
    private final boolean isPlayback;

    public PlaylistDb(final VdbView viewImpl, final String oldTag, final boolean isPlayback) {
        super(viewImpl);
        this.playlists = new PlaylistList();
        this.marks = new FileList();
        this.remux = new VideoDecoder(new ViewEventDispatcher(this), oldTag);
        this.isPlayback = isPlayback;
    }

    /**
     * The playback flag is fixed at construction, so an instance always takes the same branch.
     */
    private void applyMode() {
        if (this.isPlayback) {
            remux.resetAll();
        } else {
            remux.resetClipSet(0);
            remux.resetClipSet(1);
            remux.resetPlaylists();
            remux.resetMarks();
        }
    }

    @Override
    public final ClipStore getClipSet(final int entryType) {
        // Only entry types 0 and 1 map to a set; any other value returns null, so callers must
        // check.
        if (entryType == 0)
            return this.listEntry;
        if (entryType == 1)
            return this.markEntry;
        return null;
    }

    @Override
    public final void showMessage(final String message) {
        applyMode();
        this.remux.load(message);
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void refresh() {
        this.remux.refresh();
    }

    @Override
    protected final void clearAll() {
        applyMode();
    }

    @Override
    protected final void flush() {
        listEntry.clear();
        markEntry.clear();
        playlists.currentIndex = 0;
        playlists.playlists.clear();
    }

    @Override
    public final PlaylistList getClipSetList() {
        return playlists;
    }

    @Override
    public final FileList getSettings() {
        return marks;
    }

    @Override
    public final VdbClient getPlayer() {
        return this.remux;
    }

}
