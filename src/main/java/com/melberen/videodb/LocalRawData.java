package com.melberen.videodb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/**
 * The raw samples (1 GPS, 2 acceleration, 3 OBD) that a downloaded file holds. Each was stored as
 * the camera sent it for the downloaded range, so times here count from the file's start.
 */
final class LocalRawData {
	private Map<String, byte[]> records;

	boolean load(String path) {
		records = Mp4Info.records(path);
		return records != null;
	}

	void unload() {
		records = null;
	}

	private FrameBuffer samples(int dataType) {
		if (records == null || dataType < 1 || dataType >= Mp4Info.RAW_TAGS.length) {
			return null;
		}
		return FrameBuffer.read(null, records.get(Mp4Info.RAW_TAGS[dataType]));
	}

	/** The samples within [time, time + length), in FrameBuffer.read's block layout. */
	byte[] readBlock(int time, int length, int dataType) {
		FrameBuffer all = samples(dataType);
		if (all == null) {
			return null;
		}
		int count = 0;
		int size = 0;
		for (int i = 0, offset = 0; i < all.header.count; offset += all.itemSizes[i++]) {
			long at = all.times[i];
			if (at >= time && at < (long) time + length) {
				count++;
				size += all.itemSizes[i];
			}
		}
		ByteBuffer block = ByteBuffer.allocate(32 + 8 * count + size).order(ByteOrder.LITTLE_ENDIAN);
		block.putInt(8, all.header.type).putInt(12, all.header.flags).putLong(16, time).putInt(24, count).putInt(28, size);
		int table = 32;
		int data = 32 + 8 * count;
		for (int i = 0, offset = 0; i < all.header.count; offset += all.itemSizes[i++]) {
			long at = all.times[i];
			if (at >= time && at < (long) time + length) {
				block.putInt(table, (int) at).putInt(table + 4, all.itemSizes[i]);
				table += 8;
				System.arraycopy(all.data, offset, block.array(), data, all.itemSizes[i]);
				data += all.itemSizes[i];
			}
		}
		return block.array();
	}

	/**
	 * The last sample at or before time: a 12-byte header with the type at 8, the item (int
	 * type, long time, int size, the bytes), then a type of 0.
	 */
	byte[] read(int time, int dataType) {
		FrameBuffer all = samples(dataType);
		if (all == null) {
			return null;
		}
		int found = -1;
		int foundOffset = 0;
		for (int i = 0, offset = 0; i < all.header.count; offset += all.itemSizes[i++]) {
			if (all.times[i] <= time) {
				found = i;
				foundOffset = offset;
			}
		}
		int size = found < 0 ? 0 : all.itemSizes[found];
		ByteBuffer out = ByteBuffer.allocate(12 + 16 + size + 4).order(ByteOrder.LITTLE_ENDIAN);
		out.putInt(8, dataType).position(12);
		if (found >= 0) {
			out.putInt(dataType).putLong(all.times[found]).putInt(size).put(all.data, foundOffset, size);
		}
		return out.array();
	}
}
