/*
 * Draw listener that refreshes the adapter's bitmap cache each time the picture list draws.
 */
package com.melberen.viditcam.app;

import com.melberen.common.DrawListener;

final class PictureListCallback implements DrawListener {

	PictureListCallback(PictureListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onDraw() {
		owner.bitmapCache.refresh();
	}

	final PictureListAdapter owner;
}
