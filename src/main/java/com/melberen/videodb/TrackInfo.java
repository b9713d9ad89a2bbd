package com.melberen.videodb;

/** One stream of a clip range as the camera offers it for download. */
public final class TrackInfo {
	public int id;
	public long start;
	public int length;
	public long size;
	/** the camera clock's seconds at the clip's start */
	public int time;
}
