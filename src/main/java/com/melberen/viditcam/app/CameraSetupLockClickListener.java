/*
 * Click handler that opens the setup activity's lock dialog, with no session check of its own.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class CameraSetupLockClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;

	CameraSetupLockClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CameraSetupActivity.showLockDialog(this.activity);
	}
}
