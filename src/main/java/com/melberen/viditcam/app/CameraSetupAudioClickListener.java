/*
 * Click handler that opens the setup activity's audio dialog, with no session check of its own.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class CameraSetupAudioClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;

	CameraSetupAudioClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CameraSetupActivity.showAudioDialog(this.activity);
	}
}
