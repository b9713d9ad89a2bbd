package com.melberen.common;

/** A position as the GPS gave it (rawX, rawY) and as the map takes it (x, y). */
public final class CoordPair {
	public double x;
	public double y;
	public double rawX;
	public double rawY;
}
