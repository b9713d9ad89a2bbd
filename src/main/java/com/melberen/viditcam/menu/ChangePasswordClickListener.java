/*
 * Dismisses the camera menu's popup first, then calls its onChangePassword with the menu itself.
 */
package com.melberen.viditcam.menu;

import android.view.View;

final class ChangePasswordClickListener implements View.OnClickListener {
	final CameraMenu menu;

	ChangePasswordClickListener(CameraMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		menu.popup.dismiss();
		menu.onChangePassword(menu);
	}
}
