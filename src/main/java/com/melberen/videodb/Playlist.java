/*
 * Holds one playlist's id, type, length in milliseconds, entry count and marked flag, and forwards
 * entry lookups to its ClipStore. isEmpty and isValidIndex use the count field, not the store.
 */
package com.melberen.videodb;

import com.melberen.common.TimeFormat;

public final class Playlist {

    public int id;
    public int type;
    public int durationMs;
    public int count;
    public boolean marked;
    public ClipStore entries = new ArrayClipSet(0, 0);

    public final int indexOfEntry(final ClipKey clipKey) {
        return entries.indexOf(clipKey);
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final boolean isValidIndex(final int index) {
        return index >= 0 && index < this.count;
    }

    public final Clip entryAt(final int index) {
        return entries.getItem(index);
    }

    public final String durationText() {
        // Integer division drops the sub-second part, so 1999 ms is passed on as 1 second.
        return TimeFormat.formatSeconds(this.durationMs / 1000);
    }
}
