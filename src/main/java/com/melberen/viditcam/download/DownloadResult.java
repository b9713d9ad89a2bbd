package com.melberen.viditcam.download;

/** How a download stands: queued, running (progress in percent), done or failed. */
public class DownloadResult {
	public static final int QUEUED = 0;
	public static final int RUNNING = 1;
	public static final int DONE = 2;
	public static final int FAILED = 3;

	public int state = QUEUED;
	public int progress;
}
