package com.melberen.common;

/** What a VideoView tells of its playback. */
public interface VideoViewListener {
	void onPrepared();

	/** The stream ended; onCompleted follows. */
	void onPlaybackEnd();

	void onError(int what, int extra);

	void onPaused();

	void onCompleted();

	void onResumed();
}
