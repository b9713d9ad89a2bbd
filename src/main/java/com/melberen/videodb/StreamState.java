package com.melberen.videodb;

import com.melberen.viditcam.download.DownloadClipInfo;

/** A clip range as the camera offers it for download: its main and second stream. */
public final class StreamState {
	public final ClipKey clipKey;
	public final TrackInfo mainTrack = new TrackInfo();
	public final TrackInfo subTrack = new TrackInfo();
	public final DownloadClipInfo clipInfo = new DownloadClipInfo();

	public StreamState(ClipKey clipKey) {
		this.clipKey = clipKey;
	}
}
