/*
 * Shared handler for a row's second button. It reads the position from the button's holder tag and
 * passes it to onItemStateChanged.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class ItemSecondaryClickListener implements View.OnClickListener {
	final CameraListAdapter adapter;

	ItemSecondaryClickListener(CameraListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		CameraItemHolder holder = (CameraItemHolder) v.getTag();

		this.adapter.onItemStateChanged(holder.position);
	}
}
