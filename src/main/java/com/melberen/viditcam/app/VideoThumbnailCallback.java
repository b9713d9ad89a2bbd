/*
 * Decode callback that posts each decoded thumbnail and its MediaInfo request to the UI thread as
 * a VideoThumbnailUpdateTask.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.videodb.DecodeCallback;

final class VideoThumbnailCallback implements DecodeCallback {

	VideoThumbnailCallback(VideoListController owner) {
		this.owner = owner;
	}

	@Override
	public void onDecoded(final Bitmap bitmap, final Object request) {
		owner.activity.runOnUiThread(new VideoThumbnailUpdateTask(this, request, bitmap));
	}

	final VideoListController owner;
}
