/*
 * Lets tests read the newest frame of an MjpegBitmap by reaching its private streamer field
 * through reflection.
 */
package com.melberen.common;

import android.graphics.Bitmap;

import java.lang.reflect.Field;

/** Test access to the live picture's latest frame. */
public final class MjpegViews {
	public static Bitmap frame(MjpegBitmap view) {
		try {
			Field streamer = MjpegBitmap.class.getDeclaredField("streamer");
			streamer.setAccessible(true);
			// When getFrame(null) has no frame yet, null is returned; reflection failures become
			// IllegalStateException.
			Frame frame = ((MjpegStreamer) streamer.get(view)).getFrame(null);
			return frame != null ? frame.getBitmap() : null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
