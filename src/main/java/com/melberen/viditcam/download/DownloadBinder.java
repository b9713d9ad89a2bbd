/*
 * Gives a bound client the DownloadService itself, for status queries and listener registration.
 */
package com.melberen.viditcam.download;

import android.os.Binder;

public final class DownloadBinder extends Binder {
	private final DownloadService service;

	DownloadBinder(DownloadService service) {
		this.service = service;
	}

	public DownloadService getService() {
		return service;
	}
}
