/*
 * Clip built on a ClipKey of 1, the type id, the value and a null tag, plus a sort key. The file
 * path is the key's tag cast to String.
 */
package com.melberen.videodb;

public final class SizedClip extends Clip {

    public long startTime;

    public SizedClip(final int typeId, final int value, final int key) {
        super(new ClipKey(1, typeId, value, null), 2);
        this.sortKey = key;
    }

    @Override
    public final long getStartTime() {
        return this.startTime;
    }

    @Override
    public final String getFilePath() {
        return (String) this.clipKey.tag;
    }

}
