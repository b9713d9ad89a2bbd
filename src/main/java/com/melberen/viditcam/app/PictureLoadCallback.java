/*
 * Decode callback that posts each decoded bitmap and its request to the activity's UI thread as a
 * PictureUpdateTask, so the cache and views are changed only there.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.videodb.DecodeCallback;

final class PictureLoadCallback implements DecodeCallback {

	PictureLoadCallback(PictureListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onDecoded(final Bitmap bitmap, final Object request) {
		owner.activity.runOnUiThread(new PictureUpdateTask(this, request, bitmap));
	}

	final PictureListAdapter owner;
}
