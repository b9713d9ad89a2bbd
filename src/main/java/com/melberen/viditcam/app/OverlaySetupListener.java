/*
 * Relays session events to the overlay setup activity, but only for the activity's own session. A
 * status change updates the overlay UI. A disconnect clears the overlay before refreshing the UI.
 */
package com.melberen.viditcam.app;

import com.melberen.camera.CCamSession;
import com.melberen.camera.SessionAdapter;

final class OverlaySetupListener extends SessionAdapter {
	final CameraOverlaySetupActivity activity;

	OverlaySetupListener(CameraOverlaySetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatusChanged(CCamSession session) {
		if (session == this.activity.session) {
			this.activity.updateOverlayUi();
		}
	}

	@Override
	public final void onDisconnected(CCamSession session) {
		if (session == this.activity.session) {
			this.activity.clearOverlay();
			this.activity.refreshOverlayUi();
		}
	}
}
