/*
 * Identifies a clip by clipId, index, order and tag, and equals compares all four; a null tag
 * equals only another null tag. hashCode caches its result, with -1 marking a hash not yet
 * computed. setIndex and setTag reset that marker because they change hashed fields.
 */
package com.melberen.videodb;

public final class ClipKey {
    public final int clipId;
    public int index;
    public int order;
    public Object tag;
    private int cachedHash = -1;

    public ClipKey(int sessionId, int indexId, int entryId, Object utcKey) {
        this.clipId = sessionId;
        this.index = indexId;
        this.order = entryId;
        this.tag = utcKey;
    }

    public final void setIndex(final int aClipSetId) {
        index = aClipSetId;
        cachedHash = -1;
    }

    public final void setTag(final Object anUtcKey) {
        tag = anUtcKey;
        cachedHash = -1;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        if (other == null) {
            return false;
        }

        if (getClass() != other.getClass()) {
            return false;
        }

        final ClipKey that = (ClipKey) other;

        if (clipId != that.clipId) {
            return false;
        }

        if (index != that.index) {
            return false;
        }

        if (order != that.order) {
            return false;
        }

        if (tag == null) {
            return that.tag == null;
        }

        return tag.equals(that.tag);
    }

    @Override
    public final int hashCode() {
        // A computed hash that equals -1 is not remembered, so it is recomputed on each call with
        // the same result.
        if (cachedHash == -1) {
            // Example with clipId 1, index 2, order 3 and a null tag: 32, then 994, 30817 and
            // 955327.
            int e = clipId + 31;
            e = e * 31 + index;
            e = e * 31 + order;
            e *= 31;
            e += tag == null ? 0 : tag.hashCode();

            cachedHash = e;
        }

        return cachedHash;
    }
}
