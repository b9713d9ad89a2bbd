/*
 * Checks FrameBuffer.read on hand-built little-endian blocks, and how PlaylistDb turns a GPS block
 * into TrackData. block() writes a 32-byte header, then an 8-byte time and size pair per sample,
 * then the sample bytes. Count and size are parameters, so the length checks can be broken on
 * purpose.
 */
package com.melberen.videodb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melberen.common.TrackData;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RawBlockTest {
	private static final ClipKey KEY = new ClipKey(1, 0, 3, null);

	/** A block of GPS samples at 1000 and 1500 ms of 24 and 0 bytes, then one of 24 bytes. */
	private static ByteBuffer block(int count, int size) {
		// 32 header bytes, 3 index pairs of 8 bytes and 48 data bytes make 104 bytes.
		ByteBuffer b = ByteBuffer.allocate(32 + 3 * 8 + 48).order(ByteOrder.LITTLE_ENDIAN);
		// Header fields: type 1 at offset 8, 0 at 12, start time 1000 at 16, sample count at 24
		// and data size at 28.
		b.putInt(8, 1).putInt(12, 0).putLong(16, 1000).putInt(24, count).putInt(28, size).position(32);
		b.putInt(1000).putInt(24).putInt(1500).putInt(0).putInt(2000).putInt(24);
		// Each 24-byte item is a long followed by two doubles, which come out as x and y.
		b.putLong(0).putDouble(114.5).putDouble(22.5);
		b.putLong(0).putDouble(114.25).putDouble(22.75);
		return b;
	}

	@Test
	public void blockLayoutIsReadAndCheckedAgainstItsLength() {
		FrameBuffer frames = FrameBuffer.read(KEY, block(3, 48).array());
		assertEquals(1, frames.header.type);
		assertEquals(1000, frames.header.startTime);
		// Sample times are stored absolute and read relative to the start time: 1000, 1500 and
		// 2000 become 0, 500 and 1000.
		assertArrayEquals(new int[] { 0, 500, 1000 }, frames.times);
		assertArrayEquals(new int[] { 24, 0, 24 }, frames.itemSizes);
		assertEquals(48, frames.data.length);
		// A count of 4 needs 32 + 32 + 48 = 112 bytes and a size of 49 needs 105, both more than
		// 104, and 31 bytes cannot hold the header, so each read gives null.
		assertNull(FrameBuffer.read(KEY, block(4, 48).array()));
		assertNull(FrameBuffer.read(KEY, block(3, 49).array()));
		assertNull(FrameBuffer.read(KEY, new byte[31]));
	}

	@Test
	public void gpsItemsAdvanceByTheirOwnSizeAndEmptyOnesAreFlagged() throws Exception {
		final TrackData[] track = new TrackData[1];
		VdbView view = (VdbView) Proxy.newProxyInstance(VdbView.class.getClassLoader(), new Class<?>[] { VdbView.class },
				(proxy, method, args) -> {
					if (method.getName().equals("onFramesLoaded")) {
						track[0] = (TrackData) args[0];
					}
					return null;
				});
		PlaylistDb presenter = new PlaylistDb(view, "rules", false);
		presenter.loadFrameData(FrameBuffer.read(KEY, block(3, 48).array()));
		// Runs whatever loadFrameData left on the main looper, so the view call has arrived before
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1000, track[0].startTime);
		// The 0-byte sample at 1500 ms gets the coordinates of the item after it, 114.25 and
		// 22.75, and is the one flagged 1.
		assertArrayEquals(new double[] { 114.5, 114.25, 114.25 }, track[0].x, 0);
		assertArrayEquals(new double[] { 22.5, 22.75, 22.75 }, track[0].y, 0);
		assertArrayEquals(new byte[] { 0, 1, 0 }, track[0].flags);
	}
}
