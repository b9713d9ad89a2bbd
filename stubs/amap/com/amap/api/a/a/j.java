/*
 * STAND-IN for the map library's image cache, which cannot be had here: bitmaps kept in memory by
 * key, with only what m uses. There is no disk cache, so opening and flushing have nothing to do.
 */
package com.amap.api.a.a;

import android.graphics.Bitmap;

import java.util.HashMap;

public final class j {
	/** The cache's parameters. */
	public static class a {
	}

	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public static j a(j.a params) {
		return new j();
	}

	public synchronized Bitmap a(String key) {
		return bitmaps.get(key);
	}

	public synchronized void a(String key, Bitmap bitmap) {
		bitmaps.put(key, bitmap);
	}

	/** Clears the cache. */
	public synchronized void a() {
		bitmaps.clear();
	}

	/** Opens the cache. */
	public void b() {
	}

	/** Flushes the cache. */
	public void c() {
	}

	/** Closes the cache. */
	public synchronized void d() {
		bitmaps.clear();
	}
}
