/*
 * A tap dismisses the camera menu's popup, then hands the menu to its onSetup.
 */
package com.melberen.viditcam.menu;

import android.view.View;

final class SetupClickListener implements View.OnClickListener {
	final CameraMenu menu;

	SetupClickListener(CameraMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		menu.popup.dismiss();
		menu.onSetup(menu);
	}
}
