/*
 * Abstract presenter that applies changes arriving through ViewEventDispatcher to the stores a
 * subclass exposes, then tells the view. Clip changes find a ClipStore by the key's index through
 * getClipSet. Removals and whole-set updates fall back to the Playlist with that id in
 * getClipSetList. When no target is found, most methods skip the view callback, but addClip,
 * resetClipSet and moveClip still notify the view once the list exists. The Handler created here
 * is where dispatched tasks and decoded frame data run.
 */
package com.melberen.videodb;

import android.os.Handler;
import android.util.Log;

import com.melberen.common.ByteUtils;
import com.melberen.common.CoordConverter;
import com.melberen.common.CoordPair;
import com.melberen.common.TrackData;

public abstract class VdbPresenter {
    protected final VdbView view;
    /**
     * The no-argument Handler binds to the Looper of the thread constructing the presenter and
     * throws if that thread has none. Every task ViewEventDispatcher posts runs there.
     */
    protected final Handler handler = new Handler();
    protected int currentIndex = 0;

    public VdbPresenter(VdbView aView) {
        view = aView;
    }

    protected void onSizeChanged(final int w, final int h) {
    }

    protected void onInfo(final int anId, final String text) {
    }

    /**
     * addItem places the clip by unsigned order. With no store, nothing changes and the view is
     * not told.
     */
    protected final void updateClip(final Clip aClip) {
        final ClipStore store = getClipSet(aClip.clipKey.index);

        if (store != null) {
            store.addItem(aClip);
            view.onClipUpdated(aClip);
        }
    }

    /**
     * With a direct store, the view hears of the removal whether or not a key matched. The
     * playlist path notifies only after a successful removeEntry.
     */
    protected final void removeClip(final ClipKey aKey) {
        final ClipStore store = getClipSet(aKey.index);

        if (store != null) {
            store.removeEntry(aKey);
            view.onClipRemoved(aKey);
        } else {
            final PlaylistList list = getClipSetList();

            if (list != null) {
                final Playlist clipset = list.findById(aKey.index);

                if (clipset != null) {
                    if (clipset.entries.removeEntry(aKey)) {
                        --clipset.count;
                        // The duration is recomputed from the entries' capacity rather than
                        // reduced by the removed clip's duration.
                        clipset.durationMs = clipset.entries.capacity();
                        view.onClipRemoved(aKey);
                    }
                }
            }
        }
    }

    public abstract ClipStore getClipSet(int index);

    /**
     * Each record holds x as a double at byte offset 8 and y at 16, and the next record starts
     * itemSizes[i] bytes later. For example, sizes 24 and 24 read x at 8 and 32. A header count of
     * 0 posts nothing. Type-1 frames reach here directly from ViewEventDispatcher.onFrameData on
     * the listener's thread, so the view is touched only through the posted task.
     */
    protected final void loadFrameData(final FrameBuffer aFrames) {
        final StreamMeta crData = aFrames.header;

        if (crData.count > 0) {
            final CoordPair cm = new CoordPair();
            final int count = crData.count;
            final byte[] bits = aFrames.data;
            final double[] xList = new double[count];
            final double[] yList = new double[count];
            final byte[] fwList = new byte[count];
            // Needs at least one entry in aFrames.times. The first frame time is added to the
            // header's startTime.
            final long timeS = crData.startTime + aFrames.times[0];
            int ofs = 0;

            for (int i = 0; i < count; ++i) {
                // rawX and rawY keep the values as read. The lists take x and y as they stand
                // after CoordConverter.convert.
                cm.x = cm.rawX = ByteUtils.readDouble(bits, ofs + 8);
                cm.y = cm.rawY = ByteUtils.readDouble(bits, ofs + 16);
                CoordConverter.convert(cm);
                xList[i] = cm.x;
                yList[i] = cm.y;
                // fwList is 1 for a record of size 0 and 0 otherwise; a size-0 record also leaves
                // ofs where it was.
                fwList[i] = (byte) (aFrames.itemSizes[i] == 0 ? 1 : 0);
                ofs += aFrames.itemSizes[i];
            }

            final TrackData crdata = new TrackData(crData, xList, yList, fwList, timeS);

            handler.post(new ClipSetFramesTask(this, crdata));
        }
    }

    /**
     * A found store merges the incoming one; for ArrayClipSet this adopts its list and totals.
     * Otherwise a matching playlist takes the incoming object as its entries and its count,
     * leaving durationMs as it was.
     */
    protected void updateClipSet(final ClipStore clips) {
        final ClipStore store = getClipSet(clips.index);

        if (store != null) {
            store.mergeStore(clips);
            view.onClipSetChanged(store);
        } else {
            final PlaylistList list = getClipSetList();

            if (list != null) {
                final Playlist clipset = list.findById(clips.index);

                if (clipset != null) {
                    clipset.entries = clips;
                    clipset.count = clips.count();
                    view.onClipSetListChanged();

                    return;
                }
            }

            // Reached when neither getClipSet nor the playlist list knows the index.
            Log.d("Vdb", "unknown clipset: " + clips.type);
        }
    }

    /**
     * Copies into the existing FileList so holders of that object see the new values. A null
     * getSettings skips both the copy and the view callback.
     */
    protected final void updateSettings(final FileList aSettings) {
        final FileList settings = getSettings();

        if (settings != null) {
            settings.copyFrom(aSettings);
            view.onSettingsChanged();
        }
    }

    protected final void restoreState(final PlaylistList aPlaylists) {
        final PlaylistList playlists = getClipSetList();

        if (playlists != null) {
            playlists.currentId = aPlaylists.currentId;
            playlists.currentIndex = aPlaylists.currentIndex;
            // The playlists reference is shared with aPlaylists, not copied. getPlayer must return
            // a non-null client here.
            playlists.playlists = aPlaylists.playlists;
            view.onReset();
            getPlayer().updatePlaylists(playlists);
        }
    }

    /**
     * removeOnNull is false, so a true direction makes the clip's key the selected one.
     * view.onClipInserted runs even when no key matched.
     */
    protected final void updateClipState(final boolean direction, final Clip aClip) {
        final ClipStore store = getClipSet(aClip.clipKey.index);

        if (store != null) {
            store.updateItem(aClip, direction, false);
            view.onClipInserted(aClip);
        }
    }

    /**
     * Removes the folder from the held settings without any view callback.
     */
    protected final void applyFolder(final String aFolder) {
        final FileList settings = getSettings();

        if (settings != null) {
            settings.remove(aFolder);
        }
    }

    protected final void addClip(final Clip aClip) {
        final PlaylistList list = getClipSetList();

        if (list != null) {
            final Playlist clipset = list.findById(aClip.clipKey.index);

            if (clipset != null) {
                // For ArrayClipSet, removeItem inserts the clip at its index field and renumbers
                // later clips. The playlist's count and durationMs then grow to match.
                clipset.entries.removeItem(aClip);
                ++clipset.count;
                clipset.durationMs += aClip.durationMs;
            }

            view.onClipAppended(aClip);
        }
    }

    /**
     * removeOnNull is true, so a true direction clears the store's selected key.
     */
    protected final void setClipFlag(final boolean direction, final Clip aClip) {
        final ClipStore store = getClipSet(aClip.clipKey.index);

        if (store != null) {
            store.updateItem(aClip, direction, true);
            view.onClipReordered(aClip);
        }
    }

    /**
     * Clears only the first playlist whose id matches. DispatchPageTask calls this on the Handler
     * thread.
     */
    protected final void resetClipSet(final int anId) {
        final PlaylistList list = getClipSetList();

        if (list != null) {
            for (int i = 0; i < list.playlists.size(); ++i) {
                final Playlist clipset = list.playlists.get(i);

                if (anId == clipset.id) {
                    clipset.marked = false;
                    clipset.count = 0;
                    clipset.durationMs = 0;
                    clipset.entries.clear();

                    break;
                }
            }

            // Called with anId even when no playlist matched.
            view.onSlideChanged(anId);
        }
    }

    protected final void moveClip(final Clip aClip) {
        final PlaylistList list = getClipSetList();

        if (list != null) {
            final Playlist clipset = list.findById(aClip.clipKey.index);

            if (clipset != null) {
                // For ArrayClipSet, an index outside 0..count-1, a missing key or an unchanged
                // position leaves the entries as they were.
                clipset.entries.setEntryState(aClip.clipKey, aClip.index);
            }

            view.onClipMoved(aClip);
        }
    }

    public abstract boolean isReady();

    public abstract void refresh();

    protected abstract void flush();

    public abstract void showMessage(final String message);

    public abstract VdbClient getPlayer();

    public abstract FileList getSettings();

    public abstract PlaylistList getClipSetList();

    protected abstract void clearAll();
}
