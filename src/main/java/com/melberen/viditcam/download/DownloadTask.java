package com.melberen.viditcam.download;

import android.content.Context;
import android.os.Handler;

import com.melberen.videodb.HttpRemuxer;
import com.melberen.videodb.Mp4Info;
import com.melberen.videodb.VideoFilePath;

/**
 * Downloads one item at a time: the chosen track of the clip is fetched from the camera into a
 * new file under the app's video folder, and the clip's data is stored with it. Each change of
 * the item (progress, done, failed) is reported on the main thread.
 */
public abstract class DownloadTask implements Downloader {
	private final Handler handler = new Handler();
	private DownloadItem current;
	private HttpRemuxer remuxer;

	public DownloadTask(Context context) {
	}

	public abstract void onDownloadStateChanged(DownloadTask task);

	@Override
	public final DownloadItem getCurrentItem() {
		return current;
	}

	@Override
	public final void start(final DownloadItem item) {
		final DownloadRequest request = item.request;
		current = item;
		item.path = VideoFilePath.buildVideoPath(item.id, request.clipTime, request.size);
		if (item.path == null) {
			report(item, DownloadResult.FAILED, 0);
			return;
		}
		item.state = DownloadResult.RUNNING;
		String track = request.streamSpec.substring(0, request.streamSpec.indexOf(','));
		remuxer = new HttpRemuxer(item.id) {
			@Override
			public void onEventAsync(HttpRemuxer remuxer, int event, int param1, int param2) {
				if (event == 0 && !remuxer.isError()) {
					if (Mp4Info.writeInfo(item.path, request)) {
						report(item, DownloadResult.DONE, 100);
						return;
					}
					remuxer.setError(true);
				}
				report(item, event == 2 ? DownloadResult.RUNNING : DownloadResult.FAILED, param1);
			}
		};
		remuxer.start(item.info.url + "&stream=" + track + "&start=" + request.start + "&length=" + request.length, item.path);
	}

	private void report(final DownloadItem item, final int state, final int progress) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (current != item) {
					return;
				}
				item.state = state;
				item.progress = progress;
				onDownloadStateChanged(DownloadTask.this);
				if (state != DownloadResult.RUNNING) {
					current = null;
					remuxer = null;
				}
			}
		});
	}

	@Override
	public final void release() {
		if (remuxer != null) {
			remuxer.cancel();
			remuxer = null;
		}
		current = null;
	}
}
