/*
 * Receives each decoded bitmap with the tag its request carried.
 */
package com.melberen.videodb;

import android.graphics.Bitmap;

public interface DecodeCallback {

	public void onDecoded(Bitmap bitmap, Object tag);
}
