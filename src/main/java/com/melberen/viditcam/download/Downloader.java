package com.melberen.viditcam.download;

/** Runs one download at a time. */
public interface Downloader {
	DownloadItem getCurrentItem();

	void start(DownloadItem item);

	void release();
}
