/*
 * STAND-IN for a class of the map library's internals, which cannot be had here: a map tile with
 * only what com.amap.api.a.a.m uses.
 */
package com.amap.api.a;

import android.graphics.Bitmap;

import com.amap.api.a.a.m;

public class bu {
	/** One tile: a, b and c (x, y, zoom) name it; g is the task that loads its bitmap. */
	public static class a {
		public int a;
		public int b;
		public int c;
		public m.a g;
		public Bitmap bitmap;

		public void a(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
	}
}
