/*
 * Download task that forwards its state changes to ThisApp.handleDownloaderDone, but only when the
 * changed task is the app's current downloader.
 */
package com.melberen.viditcam.app;

import android.content.Context;

import com.melberen.viditcam.download.DownloadTask;

final class ThisAppDownloadHandler extends DownloadTask {

	ThisAppDownloadHandler(ThisApp owner, Context context) {
		super(context);
		this.app = owner;
	}

	@Override
	public void onDownloadStateChanged(DownloadTask dt) {
		if (dt == this.app.downloader) {
			ThisApp.handleDownloaderDone(this.app);
		}
	}

	final ThisApp app;
}
