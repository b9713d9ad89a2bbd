/*
 * Item-click listener for the picture list whose handler does nothing, so tapping a picture starts
 * no action.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.widget.AdapterView;

final class NoOpItemClickListener implements AdapterView.OnItemClickListener {

	NoOpItemClickListener(PictureListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	final PictureListAdapter owner;
}
