/*
 * Dismisses the camera menu's popup, then calls its onBrowseVideo with the menu itself.
 */
package com.melberen.viditcam.menu;

import android.view.View;

final class BrowseVideoClickListener implements View.OnClickListener {
	final CameraMenu menu;

	BrowseVideoClickListener(CameraMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		menu.popup.dismiss();
		menu.onBrowseVideo(menu);
	}
}
