package com.melberen.viditcam.download;

import com.melberen.videodb.Segment;

/** What the camera tells of a clip to download: its date, length, poster, format and address. */
public final class DownloadClipInfo {
	public int clipDate;
	public int duration;
	public byte[] poster;
	public Segment segment;
	/** where the camera serves the clip's streams */
	public String url;
}
