/*
 * Runs on the UI thread to store a decoded picture and to show it if its cell is on screen.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;
import android.view.View;

final class PictureUpdateTask implements Runnable {

	PictureUpdateTask(PictureLoadCallback owner, Object request, Bitmap bitmap) {
		this.owner = owner;
		// The request is the path string handed to decode in drawPicture.
		this.key = (String) request;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		final PictureListAdapter adapter = owner.owner;

		final int index = adapter.clipSet.indexOf(key);
		// A path no longer in the file list is discarded.
		if (index < 0) {
			return;
		}

		// The view is touched only when the cache accepts the bitmap.
		if (adapter.bitmapCache.put(key, bitmap)) {
			final int firstVisibleIndex = adapter.listView.getFirstVisiblePosition();
			final View view;
			if (index >= firstVisibleIndex) {
				// Children are numbered from the first visible position, e.g. index 12 with first
				// visible 10 is child 2. An index past the last child gives null.
				view = adapter.listView.getChildAt(index - firstVisibleIndex);
			} else {
				view = null;
			}
			if (view != null) {
				final PictureViewHolder holder = (PictureViewHolder) view.getTag();
				holder.image.setImageBitmap(bitmap);
			}
		}
	}

	final PictureLoadCallback owner;
	private final String key;
	private final Bitmap bitmap;
}
