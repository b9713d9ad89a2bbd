/*
 * Click handler that passes 4 to the overlay setup activity's toggleOverlay, with no session check
 * of its own.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class OverlayFourClickListener implements View.OnClickListener {
	final CameraOverlaySetupActivity activity;

	OverlayFourClickListener(CameraOverlaySetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CameraOverlaySetupActivity.toggleOverlay(this.activity, 4);
	}
}
