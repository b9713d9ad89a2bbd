package com.melberen.viditcam.download;

import com.melberen.videodb.Segment;

/**
 * A range of a camera clip to save: the track that streamSpec names ("id,0,-1;"), from start for
 * length ms, about size bytes, with the clip's raw data (1 GPS, 2 acceleration, 3 OBD).
 */
public final class DownloadRequest {
	public int clipTime;
	public long start;
	public int length;
	public long size;
	public Segment stream;
	public String streamSpec;
	public String sourceFormat;
	public String targetFormat;
	public DownloadClipInfo clipInfo;
	public byte[] gpsData;
	public byte[] accData;
	public byte[] obdData;
	public boolean mixAudio;
	public String audioPath;
	public String audioFormat;
}
