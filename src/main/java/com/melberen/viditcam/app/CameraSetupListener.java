/*
 * Relays session events to the setup activity, acting only when the event's session is the one the
 * activity holds. Status, option and mode changes refresh the matching part of the screen. A
 * disconnect releases the session and then finishes the activity.
 */
package com.melberen.viditcam.app;

import com.melberen.camera.CCamSession;
import com.melberen.camera.SessionAdapter;

final class CameraSetupListener extends SessionAdapter {
	final CameraSetupActivity activity;

	CameraSetupListener(CameraSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatusChanged(CCamSession session) {
		if (session == this.activity.session) {
			this.activity.refreshStatus();
		}
	}

	@Override
	public final void onDisconnected(CCamSession session) {
		if (session == this.activity.session) {
			this.activity.releaseSession();
			this.activity.finish();
		}
	}

	@Override
	public final void onOptionsChanged(CCamSession session) {
		if (session == this.activity.session) {
			this.activity.refreshOptions();
		}
	}

	@Override
	public final void onModeChanged(CCamSession session) {
		if (session == this.activity.session) {
			this.activity.refreshMode();
		}
	}
}
