package com.melberen.videodb;

import java.util.ArrayList;

/** The samples read at one time of a clip. */
public final class RawDataResult {
	public final ClipKey key;
	public int type;
	public ArrayList<RawDataItem> items;

	public RawDataResult(ClipKey key) {
		this.key = key;
	}
}
