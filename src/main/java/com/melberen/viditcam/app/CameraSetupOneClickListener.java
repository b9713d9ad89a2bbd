/*
 * Click handler that passes video mode 1 to the setup activity's selectVideoMode, with no session
 * check here.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class CameraSetupOneClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;

	CameraSetupOneClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CameraSetupActivity.selectVideoMode(this.activity, 1);
	}
}
