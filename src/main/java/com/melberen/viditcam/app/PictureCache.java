/*
 * Image cache for the picture grid. Its window reaches two positions past each end of the visible
 * range, and keys are each PathIndex's path. Released bitmaps are recycled, and reloading an index
 * asks the player to send that path, returning the PathIndex.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.common.CacheEntry;
import com.melberen.common.ImageCache;
import com.melberen.videodb.PathIndex;

final class PictureCache extends ImageCache {

	PictureCache(PictureListAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final int getStart() {
		// Two positions before the first visible one, e.g. 0 gives -2.
		return owner.listView.getFirstVisiblePosition() - 2;
	}

	@Override
	public final int getEnd() {
		return owner.listView.getLastVisiblePosition() + 2;
	}

	@Override
	public final Object keyAt(int index) {
		final PathIndex pi = owner.getClip(index);
		return pi != null ? pi.path : null;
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
		final PathIndex pi = owner.getClip(index);
		if (pi != null) {
			owner.clipSource.getPlayer().sendPath(pi.path);
		}
		return pi;
	}

	final PictureListAdapter owner;
}
