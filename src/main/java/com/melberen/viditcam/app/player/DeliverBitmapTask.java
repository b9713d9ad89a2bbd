/*
 * Runnable that carries a decoded bitmap and its request parameter to the panel. run casts the
 * parameter to MediaInfo and calls onFrameLoaded, so the parameter must be the MediaInfo given to
 * the decoder.
 */
package com.melberen.viditcam.app.player;

import android.graphics.Bitmap;

import com.melberen.videodb.MediaInfo;

final class DeliverBitmapTask implements Runnable {
    final ThumbnailCallback bridge;
    private final Bitmap bitmap;
	private final Object data;

	DeliverBitmapTask(ThumbnailCallback bridge, Object param, Bitmap bitmap) {
		this.bridge = bridge;
		this.data = param;
		this.bitmap = bitmap;
	}

	@Override
    public final void run() {
        bridge.owner.onFrameLoaded((MediaInfo)data, bitmap);
    }
}
