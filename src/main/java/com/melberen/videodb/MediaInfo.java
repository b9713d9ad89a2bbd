package com.melberen.videodb;

/**
 * One image asked of a clip at a time, and what came back. Types: 0 list thumbnail or poster, 1
 * strip slide, 2 full frame, 3 cover. The reply covers [position, position + status).
 */
public final class MediaInfo {
	public final ClipKey key;
	private final long time;
	private final int type;
	public final boolean clamped;
	private long position;
	private int status;

	public MediaInfo(Clip clip, long time, int type, boolean clamped) {
		this.key = clip.clipKey;
		this.time = time;
		this.type = type;
		this.clamped = clamped;
	}

	public int getType() {
		return type;
	}

	public long getTime() {
		return time;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public int getStatus() {
		return status;
	}

	/** How long from its position the answer stands, in ms. */
	public void setStatus(int status) {
		this.status = status;
	}

	/** A full frame, as a video preview asks for. */
	public boolean isVideo() {
		return type == 2;
	}
}
