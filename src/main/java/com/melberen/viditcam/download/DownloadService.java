/*
 * The service starts when enqueue puts a request on the app's shared queue. It then hands the
 * queue's items, one at a time, to a downloader it gets from the app. Each finished item is
 * relayed to the listeners and the next item is started. The service stops itself once the queue
 * is empty.
 */
package com.melberen.viditcam.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.melberen.viditcam.app.DownloadCompleteListener;
import com.melberen.viditcam.app.ThisApp;

import java.io.File;
import java.util.ArrayList;

/** Runs the app's queued downloads one after another and tells its listeners how they go. */
public final class DownloadService extends Service implements DownloadCompleteListener {
	private final ArrayList<DownloadStateListener> listeners = new ArrayList<DownloadStateListener>();
	private final DownloadBinder binder = new DownloadBinder(this);
	private final Handler handler = new Handler();
	private Downloader downloader;

	public static void enqueue(ThisApp app, DownloadRequest request) {
		app.getDownloads().add(request);
		app.startService(new Intent(app, DownloadService.class));
	}

	private ThisApp app() {
		return (ThisApp) getApplication();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloader = app().acquireDownloader(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		next();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		app().removeDownloadListener(this);
		super.onDestroy();
	}

	private void next() {
		// Does nothing while an item is still running, so repeated start commands never start a
		// second download.
		if (downloader.getCurrentItem() == null) {
			DownloadItem item = app().getDownloads().take();
			if (item == null) {
				stopSelf();
			} else {
				downloader.start(item);
			}
		}
	}

	public void getStatus(DownloadStatus status) {
		status.current = downloader.getCurrentItem();
		status.items = app().getDownloads().getItems();
		// streamId carries the running item's progress, for example 40 at forty percent, or -1
		// when nothing runs.
		status.streamId = status.current != null ? status.current.progress : -1;
	}

	public void addListener(DownloadStateListener listener) {
		listeners.add(listener);
	}

	public void removeListener(DownloadStateListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onDownloadFinished(DownloadResult result) {
		DownloadItem item = (DownloadItem) result;
		// Any state other than DONE or FAILED stays event 2, a progress report, and does not
		// advance the queue.
		int event = 2;
		if (item.state == DownloadResult.DONE) {
			ThisApp.scanMediaFile(item.path);
			event = 5;
		} else if (item.state == DownloadResult.FAILED) {
			if (item.path != null) {
				// The failed item's partial file is removed before any listener hears of the
				// failure.
				new File(item.path).delete();
			}
			event = 3;
		}
		// Iterates over a copy, so a listener can remove itself while it is being notified without
		// breaking the loop.
		for (DownloadStateListener listener : new ArrayList<DownloadStateListener>(listeners)) {
			listener.onDownloadEvent(this, event, 0, item, item.progress);
		}
		if (event != 2) {
			// the downloader lets the item go once this returns
			handler.post(new Runnable() {
				@Override
				public void run() {
					next();
				}
			});
		}
	}
}
