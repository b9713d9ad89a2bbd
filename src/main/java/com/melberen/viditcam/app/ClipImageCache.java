/*
 * Image cache for the clip list. Its window reaches one item past each end of the visible range.
 * Entries are keyed by each clip's clipKey, evicted bitmaps are recycled, and a reload is handed
 * to the owner's requestThumbnail.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.common.CacheEntry;
import com.melberen.common.ImageCache;
import com.melberen.videodb.Clip;

final class ClipImageCache extends ImageCache {
	ClipImageCache(ClipListController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final int getStart() {
		// One item before the first visible index, e.g. first visible 4 gives 3, and 0 gives -1.
		return owner.list.getFirstVisibleIndex() - 1;
	}

	@Override
	public final int getEnd() {
		return owner.list.getLastVisibleIndex() + 1;
	}

	@Override
	public final Object keyAt(int index) {
		final Clip clip = owner.getClip(index);
		return clip != null ? clip.clipKey : null;
	}

	@Override
	public final void release(CacheEntry entry) {
		Bitmap bm = (Bitmap) entry.value;
		if (bm != null) {
			bm.recycle();
		}
	}

	@Override
	public final Object reloadAt(int index) {
		return owner.requestThumbnail(index);
	}

	final ClipListController owner;
}
