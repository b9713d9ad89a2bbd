/*
 * Runs on the UI thread to cache a decoded playlist thumbnail and redraw its item.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.videodb.MediaInfo;
import com.melberen.videodb.Playlist;
import com.melberen.videodb.PlaylistList;

final class VideoThumbnailUpdateTask implements Runnable {

	VideoThumbnailUpdateTask(VideoThumbnailCallback owner, Object request, Bitmap bitmap) {
		this.source = owner;
		// The request is the MediaInfo handed to decode in drawClipThumbnail.
		this.key = (MediaInfo) request;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		VideoListController src = source.owner;
		final PlaylistList clipSetList = src.clips.getClipSetList();
		final int index = clipSetList.indexOfId(key.key.index);
		// If the id is no longer found, the bitmap is discarded.
		if (index >= 0) {
			final Playlist cs = clipSetList.get(index);
			// The item is redrawn only when the cache accepts the bitmap.
			if (src.thumbnailCache.put(cs.id, bitmap)) {
				src.notifyItemChanged(index);
			}
		}
	}

	final VideoThumbnailCallback source;
	private final MediaInfo key;
	private final Bitmap bitmap;
}
