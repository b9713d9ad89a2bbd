/*
 * Immutable decode job: image bytes, two ints that ImageDecoderThread reads as target width and
 * height, a tag and a callback; corner radius is set to 0.
 */
package com.melberen.videodb;

public final class DecodeRequest {

	public final byte[] data;
	public final int offset;
	public final int length;
	public final int cornerRadius;
	public final Object tag;
	public final DecodeCallback callback;
	
	public DecodeRequest(byte[] data, int offset, int length, Object tag, DecodeCallback callback) {
		this.data = data;
		this.offset = offset;
		this.length = length;
		this.cornerRadius = 0;
		this.tag = tag;
		this.callback = callback;
	}
}
