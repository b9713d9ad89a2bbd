package com.melberen.videodb;

/** One stream of a clip: its video and audio format. */
public final class Segment {
	public int streamVersion;
	public byte videoCoding;
	/** the frame-rate code */
	public byte videoFrameRate;
	public short videoWidth;
	public short videoHeight;
	public byte audioCoding;
	public byte audioChannels;
	public int audioSamplingFreq;

	/** A stream that the clip has: one with a picture size. */
	public boolean isAvailable() {
		return videoWidth > 0;
	}
}
