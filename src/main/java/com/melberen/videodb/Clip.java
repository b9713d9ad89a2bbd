/*
 * Describes one clip: its key, duration in milliseconds, flags, sort key, list index and a fixed
 * array of segments. The non-final methods return neutral defaults (false, -1, null or 0) that a
 * subclass may override. getDurationText truncates to whole seconds before formatting, so 61999 ms
 * formats as 61 seconds.
 */
package com.melberen.videodb;

import android.net.Uri;

import com.melberen.common.TimeFormat;

public class Clip {
    public final ClipKey clipKey;
    public int durationMs;
    public long timestamp = -1;
    public boolean marked;
    public boolean locked;
    public int sortKey;
    public int index;

    public final Segment[] segments;

    /**
     * Every slot is filled with a fresh Segment, so getSegment returns null only for an id
     * outside the array.
     */
    public Clip(ClipKey aKey, int aSegments) {
        clipKey = aKey;
        // A negative aSegments makes this allocation throw NegativeArraySizeException.
        segments = new Segment[aSegments];

        for (int s = 0; s < segments.length; ++s) {
            segments[s] = new Segment();
        }
    }

    public final Segment getSegment(int aSegmentId) {
        return aSegmentId >= 0 && aSegmentId < segments.length ? segments[aSegmentId] : null;
    }

    public boolean isPlayable() {
        return false;
    }

    public boolean isRecording() {
        return false;
    }

    public int getType() {
        return -1;
    }

    public final String getDurationText() {
        return TimeFormat.formatSeconds(durationMs / 1000);
    }

    public Uri getUri() {
        return null;
    }

    public long getStartTime() {
        return 0;
    }

    public String getFilePath() {
        return null;
    }
}
