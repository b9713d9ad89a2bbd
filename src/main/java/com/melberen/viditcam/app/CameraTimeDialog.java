/*
 * Time dialog that stores a time change in the camera settings while a session exists. It passes
 * the delta in seconds and the zone in whole hours. Integer division truncates, so a zone of
 * 19,800,000 ms becomes 5.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.menu.TimeMenu;

final class CameraTimeDialog extends TimeMenu {
	final CameraSetupActivity activity;

	CameraTimeDialog(CameraSetupActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onTimeChanged(long deltaTime, int timeZone) {
		if (this.activity.session != null) {
			this.activity.getCameraSettings().setTime(deltaTime / 1000, timeZone / (60 * 60 * 1000));
		}
	}
}
