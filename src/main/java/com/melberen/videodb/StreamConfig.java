package com.melberen.videodb;

/** Where and what to play: path (a file or URL), from start for length ms. */
public final class StreamConfig {
	public final VdbClient owner;
	public final ClipKey key;
	public int type;
	public int offset;
	public long start;
	public int length;
	public boolean loop;
	public String path;
	public int startOffset;

	public StreamConfig(VdbClient owner, ClipKey key) {
		this.owner = owner;
		this.key = key;
	}
}
