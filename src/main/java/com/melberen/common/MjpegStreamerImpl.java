/*
 * start closes any earlier socket, then a new thread connects with a 10-second timeout, sends an
 * HTTP/1.0 GET for "/" and parses the reply. The view's callback gets status 1 before connecting
 * and 0 whenever that thread ends. read runs until an IOException, such as the one that closing
 * the socket in stop causes. Each JPEG part replaces the volatile frame that getFrame returns.
 */
package com.melberen.common;

import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Reads a camera's live picture as MJPEG over HTTP: a multipart reply whose parts are JPEG
 * pictures, each with its Content-Length. Each picture decoded becomes the latest frame, and the
 * view is asked to redraw.
 */
public final class MjpegStreamerImpl implements MjpegStreamer {
	private final MjpegBitmap view;
	private volatile Frame frame;
	private volatile Socket socket;

	public MjpegStreamerImpl(MjpegBitmap view) {
		this.view = view;
	}

	@Override
	public void start(final InetSocketAddress address) {
		stop();
		final Socket s = new Socket();
		// The thread keeps its own s, so a later start or stop that changes socket does not change
		// which socket it reads.
		socket = s;
		new Thread("MjpegStreamer") {
			@Override
			public void run() {
				status(1);
				try {
					s.connect(address, 10000);
					OutputStream out = s.getOutputStream();
					out.write(("GET / HTTP/1.0\r\nHost: " + address.getHostString() + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
					out.flush();
					read(new DataInputStream(new BufferedInputStream(s.getInputStream())));
				} catch (IOException e) {
					Log.d("MjpegStreamer", "stream: " + e);
				} finally {
					status(0);
				}
			}
		}.start();
	}

	private void status(int status) {
		FrameListener callback = view.callback;
		if (callback != null) {
			callback.onStatus(status);
		}
	}

	private void read(DataInputStream in) throws IOException {
		while (readLine(in).length() > 0) {
			// the reply's headers
		}
		for (;;) {
			int length = -1;
			String line;
			// Skips empty lines and boundary lines; the first other line is the part's first
			// header.
			while ((line = readLine(in)).length() == 0 || line.startsWith("--")) {
				// the boundary before a part
			}
			for (; line.length() > 0; line = readLine(in)) {
				if (line.toLowerCase(Locale.US).startsWith("content-length:")) {
					// 15 is the length of "content-length:", so "Content-Length: 4096" gives 4096;
					// if a part repeats the header, the last one wins.
					length = Integer.parseInt(line.substring(15).trim());
				}
			}
			if (length < 0) {
				throw new IOException("part without a length");
			}
			byte[] jpeg = new byte[length];
			in.readFully(jpeg);
			frame = new Frame(BitmapFactory.decodeByteArray(jpeg, 0, length));
			// The redraw runs on the view's handler thread, not on this reader thread.
			view.handler.post(view.updater);
		}
	}

	/**
	 * Reads byte by byte up to '\n' and drops every '\r', so "OK\r\n" gives "OK"; the buffered
	 * stream that read passes in keeps single-byte reads cheap.
	 */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != '\n';) {
			if (c < 0) {
				throw new IOException("stream ended");
			}
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString("US-ASCII");
	}

	@Override
	public void stop() {
		Socket s = socket;
		socket = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// closed
			}
		}
	}

	@Override
	public Frame getFrame(Frame reuse) {
		return frame;
	}
}
