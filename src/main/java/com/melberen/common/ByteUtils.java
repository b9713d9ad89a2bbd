package com.melberen.common;

/** Little-endian reads from a byte array, as the camera's data is laid out. */
public final class ByteUtils {
	private ByteUtils() {
	}

	public static int readInt(byte[] data, int pos) {
		return (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8) | ((data[pos + 2] & 0xff) << 16)
				| ((data[pos + 3] & 0xff) << 24);
	}

	public static long readLong(byte[] data, int pos) {
		return (readInt(data, pos) & 0xffffffffL) | ((long) readInt(data, pos + 4) << 32);
	}

	public static double readDouble(byte[] data, int pos) {
		return Double.longBitsToDouble(readLong(data, pos));
	}
}
