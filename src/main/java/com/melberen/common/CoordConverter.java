package com.melberen.common;

/** Turns a GPS position into the map's coordinates; the map takes GPS coordinates as they are. */
public final class CoordConverter {
	private CoordConverter() {
	}

	public static void convert(CoordPair pair) {
		pair.x = pair.rawX;
		pair.y = pair.rawY;
	}
}
