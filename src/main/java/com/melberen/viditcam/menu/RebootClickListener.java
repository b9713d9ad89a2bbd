/*
 * A tap dismisses the camera menu's popup, then hands the menu to its onReboot.
 */
package com.melberen.viditcam.menu;

import android.view.View;

final class RebootClickListener implements View.OnClickListener {
	final CameraMenu menu;

	RebootClickListener(CameraMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		menu.popup.dismiss();
		menu.onReboot(menu);
	}
}
