/*
 * Bitrate choice dialog for the setup screen. A selected channel is written to the camera settings
 * and applied, copied into the session's status channel, and the bitrate view is redrawn. Without
 * a session the choice is ignored.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.camera.CCamSession;
import com.melberen.camera.DeviceInfo;
import com.melberen.viditcam.menu.QualityMenu;

final class CameraBitrateDialog extends QualityMenu {
	final CameraSetupActivity activity;

	CameraBitrateDialog(CameraSetupActivity activity, Activity context, DeviceInfo deviceInfo) {
		super(context, deviceInfo);
		this.activity = activity;
	}

	@Override
	protected final void onSelect(int channel) {
		if (this.activity.session != null) {
			this.activity.getCameraSettings().setBitrate(channel);
			this.activity.getCameraSettings().applyBitrate();

			CCamSession.statusOf(this.activity.session).channel = channel;
			this.activity.updateBitrateView();
		}
	}
}
