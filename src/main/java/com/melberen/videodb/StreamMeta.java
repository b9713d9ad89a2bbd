package com.melberen.videodb;

/** The header of a block of raw samples (1 GPS, 2 acceleration) of one clip from startTime on. */
public final class StreamMeta {
	public final ClipKey clipId;
	public int type;
	public int flags;
	public long startTime;
	public int count;
	public int size;

	public StreamMeta(ClipKey clipId) {
		this.clipId = clipId;
	}
}
