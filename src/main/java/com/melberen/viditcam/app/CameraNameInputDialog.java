/*
 * Name entry dialog for the setup screen. The entered name is stored in the camera settings and
 * sent with apply, but only while the activity still holds a session.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.menu.NameInputMenu;

final class CameraNameInputDialog extends NameInputMenu {
	final CameraSetupActivity activity;

	CameraNameInputDialog(CameraSetupActivity activity, Activity context, String defaultName) {
		super(context, defaultName);
		this.activity = activity;
	}

	@Override
	public final void onNameEntered(String name) {
		if (this.activity.session != null) {
			this.activity.getCameraSettings().setName(name);
			this.activity.getCameraSettings().apply();
		}
	}
}
