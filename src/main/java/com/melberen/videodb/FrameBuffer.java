package com.melberen.videodb;

import com.melberen.common.ByteUtils;

/** A block of raw samples: sample i is at times[i] ms after startTime and itemSizes[i] bytes of data. */
public final class FrameBuffer {
	public final StreamMeta header;
	public int[] times;
	public int[] itemSizes;
	public byte[] data;

	public FrameBuffer(StreamMeta header) {
		this.header = header;
	}

	/**
	 * Block layout: a 32-byte header with type at 8, flags at 12, start time at 16, count at 24
	 * and size at 28. It is followed by count pairs of int time and item size, then size payload
	 * bytes. Gives null for a block that is short or does not hold together.
	 */
	static FrameBuffer read(ClipKey key, byte[] data) {
		if ((data != null) && (data.length >= 32)) {
			StreamMeta header = new StreamMeta(key);
			header.type = ByteUtils.readInt(data, 8);
			header.flags = ByteUtils.readInt(data, 12);
			header.startTime = ByteUtils.readLong(data, 16);
			// Entry times are made relative to this value, which is truncated to an int.
			int startTime = (int) header.startTime;
			header.count = ByteUtils.readInt(data, 24);
			header.size = ByteUtils.readInt(data, 28);
			// count is bounded first, so count * 8 cannot overflow. Example: a 156-byte block
			// allows a count of up to 15, and with a count of 3 the size may be up to 100.
			if ((header.count < 0) || (header.count > (data.length - 32) / 8)
					|| (header.size < 0) || (header.size > data.length - 32 - header.count * 8)) {
				return null;
			}
			FrameBuffer block = new FrameBuffer(header);
			int count = block.header.count;
			block.times = new int[count];
			block.itemSizes = new int[count];
			int pos = 32;
			for (int i = 0; i < count; i++) {
				// times are stored relative to the block start
				block.times[i] = ByteUtils.readInt(data, pos) - startTime;
				pos += 4;
				block.itemSizes[i] = ByteUtils.readInt(data, pos);
				pos += 4;
			}
			block.data = new byte[block.header.size];
			System.arraycopy(data, pos, block.data, 0, block.header.size);
			return block;
		}
		return null;
	}
}
