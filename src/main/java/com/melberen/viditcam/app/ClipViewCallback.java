/*
 * Adapter that lets the list view draw clips. The item count and each clip come from the owner's
 * store, and thumbnails are looked up in the owner's cache by clipKey. Refresh, item-info and
 * prefetch requests are forwarded to the owner.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.common.ItemAdapter;
import com.melberen.common.ItemInfo;
import com.melberen.videodb.Clip;

final class ClipViewCallback implements ItemAdapter {

	ClipViewCallback(ClipListController owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.thumbnails.refresh();
	}

	@Override
	public final void onDrawItem(int index, int x, int y) {
		Clip clip = owner.store.getItem(index);
		if (clip != null) {
			Bitmap bitmap = (Bitmap) owner.thumbnails.get(clip.clipKey);
			// onThumbnail is called even when the cache lookup yields null.
			owner.onThumbnail(x, y, clip, bitmap);
		}
	}

	@Override
	public void fillItemInfo(int index, ItemInfo ii) {
		owner.fillItemInfo(index, ii);
	}

	@Override
	public int getItemCount() {
		return owner.store.count();
	}

	@Override
	public void onPrefetch(int currentIndex, int startIndex, int endIndex) {
		owner.requestCover(currentIndex, startIndex, endIndex);
	}

	final ClipListController owner;
}
