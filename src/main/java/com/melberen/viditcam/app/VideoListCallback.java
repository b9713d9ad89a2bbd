/*
 * Adapter that feeds the video list from the presenter's playlist list. Its items are playlists,
 * and thumbnails come from the owner's cache keyed by playlist id. Each item shows a numbered
 * label, then either the empty-list text or the clip count and duration.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.my.carcam.R;
import com.melberen.common.ItemAdapter;
import com.melberen.common.ItemInfo;
import com.melberen.videodb.Playlist;

final class VideoListCallback implements ItemAdapter {

	VideoListCallback(VideoListController owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.thumbnailCache.refresh();
	}

	@Override
	public final void onDrawItem(int index, int x, int y) {
		Playlist cs = owner.clips.getClipSetList().get(index);
		// Empty playlists draw no thumbnail.
		if (cs != null && !cs.isEmpty()) {
			Bitmap bitmap = owner.thumbnailCache.get(cs.id);
			owner.drawThumbnail(cs, bitmap);
		}
	}

	@Override
	public void fillItemInfo(int index, ItemInfo ii) {
		final Playlist cs = owner.clips.getClipSetList().get(index);
		if (cs != null) {
			ii.bitmap = owner.thumbnailCache.get(cs.id);
			if (cs.isEmpty()) {
				// Empty playlists also get a placeholder drawable next to any cached bitmap.
				ii.drawable = owner.activity.getResources().getDrawable(R.drawable.empty_playlist);
			}
			ii.setLine(0, PlaylistLabels.getPlaylistLabel(owner.activity, index));
			if (cs.isEmpty()) {
				ii.setLine(1, PlaylistLabels.getEmptyListText(owner.activity));
			} else {
				ii.setLine(1, PlaylistLabels.getClipCountText(owner.activity, cs));
				ii.setLine(2, cs.durationText());
			}
		}
	}

	@Override
	public int getItemCount() {
		// The item count is taken from the list's currentIndex field.
		return owner.clips.getClipSetList().currentIndex;
	}

	@Override
	public void onPrefetch(int currentIndex, int startIndex, int endIndex) {
	}

	final VideoListController owner;
}
