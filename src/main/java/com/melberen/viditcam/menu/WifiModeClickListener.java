/*
 * A tap dismisses the camera menu's popup, then hands the menu to its onWifiMode.
 */
package com.melberen.viditcam.menu;

import android.view.View;

final class WifiModeClickListener implements View.OnClickListener {
	final CameraMenu menu;

	WifiModeClickListener(CameraMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		menu.popup.dismiss();
		menu.onWifiMode(menu);
	}
}
