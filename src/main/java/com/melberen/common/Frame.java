package com.melberen.common;

import android.graphics.Bitmap;

/** One picture of a live stream. */
public final class Frame {
	private final Bitmap bitmap;

	Frame(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
