package com.melberen.videodb;

/** Raw samples of a clip range (desc.type 1 GPS, 2 acceleration, 3 OBD) to store with a download. */
public final class StreamWrapper {
	public final StreamMeta desc;
	public final byte[] payload;

	public StreamWrapper(StreamMeta desc, byte[] payload) {
		this.desc = desc;
		this.payload = payload;
	}
}
