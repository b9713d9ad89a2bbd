package com.melberen.videodb;

import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a clip's stream from the camera over HTTP into a file, on its own thread. The camera
 * serves the stream in the container that the file keeps, so it is copied as it comes. Events:
 * 2 progress (param1 in percent), then 0 finished or 1 failed.
 */
public abstract class HttpRemuxer {
	final int index;
	private volatile boolean error;
	private volatile boolean cancelled;

	public HttpRemuxer(int index) {
		this.index = index;
	}

	public abstract void onEventAsync(HttpRemuxer remuxer, int event, int param1, int param2);

	public final void setError(boolean error) {
		this.error = error;
	}

	public final boolean isError() {
		return error;
	}

	public final void cancel() {
		cancelled = true;
	}

	public final void start(final String url, final String path) {
		new Thread("remux " + index) {
			@Override
			public void run() {
				try {
					copy(url, path);
					onEventAsync(HttpRemuxer.this, 0, 100, 0);
				} catch (IOException e) {
					onEventAsync(HttpRemuxer.this, 1, 0, 0);
				}
			}
		}.start();
	}

	private void copy(String url, String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try (OutputStream out = new FileOutputStream(path)) {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			long total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[65536];
			long done = 0;
			int percent = 0;
			for (int n; (n = in.read(buffer)) > 0; ) {
				if (cancelled) {
					throw new IOException("cancelled");
				}
				out.write(buffer, 0, n);
				done += n;
				if (total > 0 && done * 100 / total > percent) {
					percent = (int) (done * 100 / total);
					onEventAsync(this, 2, percent, 0);
				}
			}
			if (total >= 0 && done != total) {
				throw new EOFException(done + " of " + total);
			}
		} finally {
			connection.disconnect();
		}
	}
}
