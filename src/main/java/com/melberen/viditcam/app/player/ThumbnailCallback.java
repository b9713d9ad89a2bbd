/*
 * Decode callback passed to ImageDecoderThread.decode. onDecoded forwards the bitmap and parameter
 * through runOnUiThread, so the panel's onFrameLoaded runs on the UI thread.
 */
package com.melberen.viditcam.app.player;

import android.graphics.Bitmap;

import com.melberen.videodb.DecodeCallback;

final class ThumbnailCallback implements DecodeCallback {
    final PlaybackPanel owner;

	ThumbnailCallback(PlaybackPanel owner) {
		this.owner = owner;
	}

    @Override
    public final void onDecoded(final Bitmap bitmap, final Object param) {
        owner.activity.runOnUiThread(new DeliverBitmapTask(this, param, bitmap));
    }
}
