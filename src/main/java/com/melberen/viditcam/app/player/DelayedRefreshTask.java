/*
 * Runnable that hands the panel's current frame to onFrameReady once it runs, passing the bitmap
 * view's bitmap when that view is visible and null otherwise.
 */
package com.melberen.viditcam.app.player;

import android.graphics.Bitmap;
import android.view.View;

final class DelayedRefreshTask implements Runnable {
    final PlaybackPanel owner;

	DelayedRefreshTask(PlaybackPanel owner) {
		this.owner = owner;
	}

	@Override
    public final void run() {
        if (owner.bitmapView.getVisibility() == View.VISIBLE) {
            owner.onFrameReady(owner.bitmapView.getBitmap());
        } else {
            owner.onFrameReady((Bitmap)null);
        }
    }
}
