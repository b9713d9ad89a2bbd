/*
 * Click handler that passes 2 to the overlay setup activity's toggleOverlay, with no session check
 * of its own.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class OverlayTwoClickListener implements View.OnClickListener {
	final CameraOverlaySetupActivity activity;

	OverlayTwoClickListener(CameraOverlaySetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CameraOverlaySetupActivity.toggleOverlay(this.activity, 2);
	}
}
