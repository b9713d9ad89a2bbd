/*
 * A tap dismisses the camera menu's popup, then hands the menu to its onPowerOff.
 */
package com.melberen.viditcam.menu;

import android.view.View;

final class PowerOffClickListener implements View.OnClickListener {
	final CameraMenu menu;

	PowerOffClickListener(CameraMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		menu.popup.dismiss();
		menu.onPowerOff(menu);
	}
}
