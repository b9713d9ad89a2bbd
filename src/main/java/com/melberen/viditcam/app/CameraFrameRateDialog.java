/*
 * Frame rate choice dialog for the setup screen. The chosen value is stored and applied through
 * the camera settings, copied into the session status's quality field, and shown by updating the
 * quality view. Nothing happens once the session is gone.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.camera.CCamSession;
import com.melberen.camera.DeviceInfo;
import com.melberen.viditcam.menu.ResolutionMenu;

final class CameraFrameRateDialog extends ResolutionMenu {
	final CameraSetupActivity activity;

	CameraFrameRateDialog(CameraSetupActivity activity, Activity context, DeviceInfo deviceInfo) {
		super(context, deviceInfo);
		this.activity = activity;
	}

	@Override
	protected final void onSelect(int quality) {
		if (this.activity.session != null) {
			this.activity.getCameraSettings().setFrameRate(quality);
			this.activity.getCameraSettings().applyFrameRate();

			CCamSession.statusOf(this.activity.session).quality = quality;
			this.activity.updateQualityView();
		}
	}
}
