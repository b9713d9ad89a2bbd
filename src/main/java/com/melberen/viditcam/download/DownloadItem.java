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
		this.info = request.clipInfo;
	}
}
