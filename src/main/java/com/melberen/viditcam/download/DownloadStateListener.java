package com.melberen.viditcam.download;

/**
 * Events of the download service: 2 progress (arg3 in percent), 3 the item failed and is gone,
 * 4 cleared, 5 done (the item's path holds the file).
 */
public interface DownloadStateListener {
	void onDownloadEvent(DownloadService service, int event, int arg1, DownloadItem item, int arg3);
}
