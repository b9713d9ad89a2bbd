/*
 * Click handler that opens the quality dialog only while the setup activity holds a session;
 * otherwise the click is ignored.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class CameraSetupQualityClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;

	CameraSetupQualityClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (this.activity.session != null) {
			CameraSetupActivity.showQualityDialog(this.activity);
		}
	}
}
