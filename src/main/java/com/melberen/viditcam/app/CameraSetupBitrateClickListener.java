/*
 * Click handler that opens the setup activity's bitrate dialog, with no session check of its own.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class CameraSetupBitrateClickListener implements View.OnClickListener {
	final CameraSetupActivity activity;

	CameraSetupBitrateClickListener(CameraSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CameraSetupActivity.showBitrateDialog(this.activity);
	}
}
