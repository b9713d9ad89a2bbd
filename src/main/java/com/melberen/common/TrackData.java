package com.melberen.common;

import com.melberen.videodb.StreamMeta;

/** A GPS track: one point per sample, with a flag of 1 where the sample held no fix. */
public final class TrackData {
	public final StreamMeta meta;
	public final double[] x;
	public final double[] y;
	public final byte[] flags;
	public final long startTime;

	public TrackData(StreamMeta meta, double[] x, double[] y, byte[] flags, long startTime) {
		this.meta = meta;
		this.x = x;
		this.y = y;
		this.flags = flags;
		this.startTime = startTime;
	}
}
