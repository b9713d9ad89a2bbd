/*
 * Forwards download service events to the owning ClipLoader's listener, keyed by the item's id.
 * Event 2 passes arg3 as the new size and event 5 the item's path; other event codes are ignored.
 */
package com.melberen.videodb;

import com.melberen.viditcam.download.DownloadItem;
import com.melberen.viditcam.download.DownloadService;
import com.melberen.viditcam.download.DownloadStateListener;

final class DownloadListener implements DownloadStateListener {

	final ClipLoader owner;

	DownloadListener(ClipLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadEvent(DownloadService service, int event, int arg1, DownloadItem item, int arg3) {
		switch (event) {
			case 2: // size changed
				owner.listener.onSizeChanged(item.id, arg3);
				break;
			case 3: // set removed
				owner.listener.onSetRemoved(item.id);
				break;
			case 4: // clear
				owner.listener.onIndexCleared(item.id);
				break;
			case 5: // info
				owner.listener.onInfo(item.id, item.path);
				break;
		}
	}

}
