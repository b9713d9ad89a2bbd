/*
 * Click handler that opens the setup activity's frame rate dialog, without checking for a session
 * first.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class CameraSetupFrameRateClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;

	CameraSetupFrameRateClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CameraSetupActivity.showFrameRateDialog(this.activity);
	}
}
