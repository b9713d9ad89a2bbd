package com.melberen.viditcam.download;

/** One download: its request, and the file it goes to once it runs. */
public final class DownloadItem extends DownloadResult {
	public final int id;
	public final DownloadRequest request;
	public final DownloadClipInfo info;
	public String path;

	DownloadItem(int id, DownloadRequest request) {
		this.id = id;
		this.request = request;
		// the clip as its file holds it: the range's length, in the stream that was picked
		this.info = request.clipInfo;
		info.duration = request.length;
		if (request.stream != null) {
			info.segment = request.stream;
		}
	}
}
