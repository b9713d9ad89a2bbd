package com.melberen.common;

/** Reads a GPS sample: its time, then longitude at 8 and latitude at 16 as doubles. */
public final class RawDataParser {
	private RawDataParser() {
	}

	/** The sample's position, or null for a sample too short to hold one. */
	public static CoordPair parse(byte[] item) {
		if (item.length < 24) {
			return null;
		}
		CoordPair pair = new CoordPair();
		pair.rawX = ByteUtils.readDouble(item, 8);
		pair.rawY = ByteUtils.readDouble(item, 16);
		CoordConverter.convert(pair);
		return pair;
	}
}
