/*
 * Color mode menu used as the quality dialog. The chosen value is stored and applied through the
 * camera settings, copied into the session status's lockState field, and shown by refreshing the
 * lock view. Without a session the choice is dropped.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.camera.CCamSession;
import com.melberen.camera.DeviceInfo;
import com.melberen.viditcam.menu.ColorModeMenu;

final class CameraQualityDialog extends ColorModeMenu {
	final CameraSetupActivity activity;

	CameraQualityDialog(CameraSetupActivity activity, Activity context, DeviceInfo deviceInfo) {
		super(context, deviceInfo);
		this.activity = activity;
	}

	@Override
	protected final void onSelect(int quality) {
		if (this.activity.session != null) {
			this.activity.getCameraSettings().setQuality(quality);
			this.activity.getCameraSettings().applyQuality();

			CCamSession.statusOf(this.activity.session).lockState = quality;
			this.activity.updateLockView();
		}
	}
}
