/*
 * Camera connection that forwards its attach, detach, ready and lost events to the matching
 * ThisApp static handler. Each event is first checked by identity against app.connection, so
 * events from any other connection object are ignored.
 */
package com.melberen.viditcam.app;

import android.content.Context;

import com.melberen.common.CameraConnection;

final class ThisAppStateListener extends CameraConnection {

	public ThisAppStateListener(ThisApp owner, Context context) {
		super(context);
		this.app = owner;
	}

	@Override
	public void onAttached(CameraConnection cc) {
		if (cc == this.app.connection) {
			ThisApp.handleAttached(this.app, cc);
		}
	}

	@Override
	public void onDetached(CameraConnection cc) {
		if (cc == this.app.connection) {
			ThisApp.handleDetached(this.app, cc);
		}
	}

	@Override
	public void onReady(CameraConnection cc) {
		if (cc == this.app.connection) {
			ThisApp.handleReady(this.app);
		}
	}

	@Override
	public void onLost(CameraConnection cc) {
		if (cc == this.app.connection) {
			ThisApp.handleLost(this.app);
		}
	}

	final ThisApp app;
}
