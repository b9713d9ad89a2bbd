/*
 * A growable OutputStream with an exposed backing array. write and writeZeroPadding append at
 * count. setInt and setZeros overwrite bytes at absolute positions without moving count.
 */
package com.melberen.camera;

import java.io.IOException;
import java.io.OutputStream;

public final class ByteOutputBuffer extends OutputStream {
	protected byte[] buffer = new byte[1024];
	protected int count;

	public final void clear() {
		count = 0;
	}

	@Override
	public final void close() throws IOException {
		super.close();
	}

	private void ensureCapacity(int plus) {
		if (count + plus > buffer.length) {
			// Grows to double the needed size: with count 1000 and 100 more bytes, the new array
			// holds 2200.
			byte newbuf[] = new byte[(count + plus) * 2];
			System.arraycopy(buffer, 0, newbuf, 0, count);
			buffer = newbuf;
		}
	}

	/**
	 * The array is usually longer than count; only the first getCount bytes were written.
	 */
	public final byte[] getBuffer() {
		return buffer;
	}

	public final int getCount() {
		return count;
	}
	
	public final void setInt(int i, int v) {
		// Little-endian, the same byte order that ByteInputBuffer.getInt reads back.
		buffer[i] = (byte)v;
		buffer[i + 1] = (byte)(v >> 8);
		buffer[i + 2] = (byte)(v >> 16);
		buffer[i + 3] = (byte)(v >> 24);
	}

	public final void setZeros(int pos, int size) {
		// The array never grows here, so pos + size must lie within the current array.
		for (int i = 0; i < size; i++)
			buffer[pos++] = 0;
	}

	@Override
	public final String toString() {
		// Decoded with the platform default charset.
		return new String(buffer, 0, count);
	}

	@Override
	public final void write(byte[] b, int off, int len) {
		if ((off | len) < 0 || off > b.length || b.length - off < len)
			throw new ArrayIndexOutOfBoundsException(len);
		if (len == 0)
			return;
		ensureCapacity(len);
		System.arraycopy(b, off, buffer, count, len);
		count += len;
	}

	@Override
	public final void write(int b) {
		if (count == buffer.length)
			ensureCapacity(1);
		buffer[count++] = (byte)b;
	}

	public final void writeZeroPadding() {
		ensureCapacity(8);
		for (int i = 0; i < 8; i++) {
			buffer[count] = 0;
			count++;
		}
	}
}
