/*
 * An in-memory InputStream over a growable array that the caller fills directly. The caller grows
 * the array with ensureCapacity, writes into getBuffer, then calls setCount to fix the end of
 * valid data. After that, read, skip, mark and reset consume the data as usual. setCount starts
 * reading at offset 8, past a leading 8-byte block, and getInt reads at absolute positions without
 * moving the read position.
 */
package com.melberen.camera;

import java.io.InputStream;

public final class ByteInputBuffer extends InputStream {
	protected byte[] buffer = new byte[1024];
	/**
	 * Starts equal to the array length, so a new buffer reports 1024 bytes available until clear
	 * or setCount is called.
	 */
	protected int limit = buffer.length;
	protected int readPos;
	protected int markPos;

	@Override
	public final int available() {
		return limit - readPos;
	}

	@Override
	public final void close() {
		// NO-OP
	}

	public final void clear() {
		limit = 0;
		readPos = 0;
		markPos = 0;
	}

	/**
	 * Grows only, and to exactly minSize. The whole old array is carried over, so bytes received
	 * before limit is set stay.
	 */
	public final void ensureCapacity(int minSize) {
		if (minSize > buffer.length) {
			byte newbuf[] = new byte[minSize];
			System.arraycopy(buffer, 0, newbuf, 0, buffer.length);
			buffer = newbuf;
		}
	}

	public final byte[] getBuffer() {
		return buffer;
	}

	@Override
	public final void mark(int readAheadLimit) {
		// The read-ahead limit is ignored; reset can always return to this position.
		markPos = readPos;
	}

	// little-endian 32-bit value at position i
	public final int getInt(int i) {
		// Absolute position: readPos and limit are ignored, and only the array bounds apply.
		return (buffer[i] & 0xff) | ((buffer[i + 1] & 0xff) << 8) |
			   ((buffer[i + 2] & 0xff) << 16) | ((buffer[i + 3] & 0xff) << 24);
	}

	@Override
	public final boolean markSupported() {
		return true;
	}

	@Override
	public final int read() {
		// Masked to 0..255 so that -1 stays distinct as the end-of-data value.
		return (readPos < limit) ? (buffer[readPos++] & 0xff) : -1;
	}

	@Override
	public final int read(byte[] b, int off, int len) {
		// (off | len) < 0 catches a negative value in either argument with a single test.
		if ((off | len) < 0 || off > b.length || b.length - off < len)
			throw new ArrayIndexOutOfBoundsException(len);
		if (readPos >= limit)
			return -1;
		if (len == 0)
			return 0;
		if (limit - readPos < len)
			len = limit - readPos;
		System.arraycopy(buffer, readPos, b, off, len);
		readPos += len;
		return len;
	}

	@Override
	public final void reset() {
		readPos = markPos;
	}

	@Override
	public final long skip(long n) {
		int old_pos = readPos;
		if (n > 0)
			readPos = (limit - readPos >= n) ? (int)(readPos + n) : limit;
		return readPos - old_pos;
	}

	public final void setCount(int size) {
		// size may equal the array length but not exceed it, so call ensureCapacity first for
		// larger data.
		if (size < 0 || size > buffer.length)
			throw new IllegalArgumentException("bad");
		readPos = 8; // skip zero-padding
		markPos = 8;
		limit = size;
	}
}
