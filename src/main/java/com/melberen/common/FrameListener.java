package com.melberen.common;

/** What a live picture tells: its stream's state, and a tap on it. */
public interface FrameListener {
	/** 1 the stream runs, 0 it stopped. */
	void onStatus(int status);

	void onSingleTap();
}
