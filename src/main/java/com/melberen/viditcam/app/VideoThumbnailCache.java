/*
 * Cache window for the video list covering exactly the visible indices with no margin. Keys are
 * playlist ids and released bitmaps are recycled. Reloading an index sends sendLevel with that
 * playlist's id and returns the Playlist.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.common.CacheEntry;
import com.melberen.common.ImageCache;
import com.melberen.videodb.Playlist;

final class VideoThumbnailCache extends ImageCache {

	VideoThumbnailCache(VideoListController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public int getStart() {
		// Reads listView, so setListView must have run.
		return owner.listView.getFirstVisibleIndex();
	}

	@Override
	public int getEnd() {
		return owner.listView.getLastVisibleIndex();
	}

	@Override
	public Object keyAt(int index) {
		final Playlist clipSet = owner.getPlaylistItem(index);
		return clipSet != null ? Integer.valueOf(clipSet.id) : null;
	}

	@Override
	public void release(CacheEntry entry) {
		Bitmap bm = (Bitmap) entry.value;
		if (bm != null) {
			bm.recycle();
		}
	}

	@Override
	public Object reloadAt(int index) {
		final Playlist clipSet = owner.getPlaylistItem(index);
		if (clipSet != null) {
			owner.clips.getPlayer().sendLevel(clipSet.id);
		}
		return clipSet;
	}

	final VideoListController owner;
}
