/*
 * Shared click handler for a row's first button. It reads the holder stored as the button's tag
 * and reports its bound position to onItemButtonClicked.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class ItemPrimaryClickListener implements View.OnClickListener {
	final CameraListAdapter adapter;

	ItemPrimaryClickListener(CameraListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		CameraItemHolder holder = (CameraItemHolder) v.getTag();

		this.adapter.onItemButtonClicked(v, holder.position);
	}
}
