package com.melberen.viditcam.download;

import java.util.List;

/** The running download, its progress in percent (-1 when none runs), and those waiting. */
public final class DownloadStatus {
	public DownloadItem current;
	public List<DownloadItem> items;
	public int streamId;
}
