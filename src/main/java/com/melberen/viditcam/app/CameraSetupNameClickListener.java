/*
 * Click handler that opens the setup activity's name dialog, with no session check of its own.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class CameraSetupNameClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;

	CameraSetupNameClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CameraSetupActivity.showNameDialog(this.activity);
	}
}
