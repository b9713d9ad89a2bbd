package com.melberen.videodb;

import com.melberen.common.CoordPair;

/** One sample: its type, its time, and for GPS the position. */
public final class RawDataItem {
	public int type;
	public long time;
	public CoordPair info;
}
