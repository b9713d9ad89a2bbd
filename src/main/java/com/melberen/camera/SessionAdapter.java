/*
 * Empty implementation of every SessionListener callback, so a subclass overrides only the events
 * it needs.
 */
package com.melberen.camera;

public class SessionAdapter implements SessionListener {
	/**
	 * Sent once the stream address has been set after a connection.
	 */
	@Override
	public void onStarted(CCamSession session) {
		// NO-OP
	}

	@Override
	public void onMessageReceived(CCamSession session, String text) {
		// NO-OP
	}

	@Override
	public void onCodeReceived(CCamSession session, int code) {
		// NO-OP
	}

	@Override
	public void onDeviceChanged(CCamSession session, int cmd, String mac, String name) {
		// NO-OP
	}

	/**
	 * The listener list is copied before this call, so removing the listener here is allowed.
	 */
	@Override
	public void onDisconnected(CCamSession session) {
		// NO-OP
	}

	@Override
	public void onStatusChanged(CCamSession session) {
		// NO-OP
	}

	@Override
	public void onOptionsChanged(CCamSession session) {
		// NO-OP
	}

	@Override
	public void onModeChanged(CCamSession session) {
		// NO-OP
	}

	@Override
	public void onStatusCleared(CCamSession session) {
		// NO-OP
	}
}
