/*
 * Routes decoded thumbnails to the video activity's frame renderer, dropping all of them while the
 * activity reports frames as suppressed. Clip thumbnails are also dropped while their clip is
 * still recording. Playlist thumbnails pass whenever frames are not suppressed.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.videodb.Clip;
import com.melberen.videodb.ImageDecoderThread;
import com.melberen.videodb.Playlist;
import com.melberen.videodb.VdbPresenter;

final class CameraVideoFrameListener extends VideoListGroup {
	final CameraVideoActivity activity;

	@Override
	final void onClipThumbnail(Bitmap bitmap, Clip clip, int ch, int index) {
		if (!clip.isRecording() && !CameraVideoActivity.isFrameSuppressed(this.activity)) {
			this.activity.frameRenderer.drawClip(bitmap, clip, ch, index);
		}
	}

	@Override
	final void onPlaylistThumbnail(Bitmap bitmap, Playlist playlist) {
		if (!CameraVideoActivity.isFrameSuppressed(this.activity)) {
			this.activity.frameRenderer.drawPlaylist(bitmap, playlist);
		}
	}

	CameraVideoFrameListener(CameraVideoActivity activity, BaseCameraActivity baseActivity, boolean isCurrent, VdbPresenter presenter, ImageDecoderThread decoderThread) {
		super(baseActivity, isCurrent, presenter, decoderThread);
		this.activity = activity;
	}
}
