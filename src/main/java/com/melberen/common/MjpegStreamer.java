package com.melberen.common;

import java.net.InetSocketAddress;

/** A live picture stream. start returns at once; getFrame gives the latest picture or null. */
public interface MjpegStreamer {
	void start(InetSocketAddress address);

	void stop();

	Frame getFrame(Frame reuse);
}
