/*
 * Clip for a tracked download. getType returns streamId, -1 until set, and createEntry builds the
 * same key as the constructor for lookups.
 */
package com.melberen.videodb;

public final class RemoteClip extends ClipBase {
	
	public int streamId = -1;
	public byte[] poster;
	public String path;// download path
	
	public RemoteClip(int index) {
		super(2, index, null);
	}

	@Override
	public final boolean isRecording() {
		return true;
	}
	
	@Override
	public final int getType() {
		return streamId;
	}
	
	public static final ClipKey createEntry(int index) {
		return new ClipKey(2, 2, index, null);
	}
}
