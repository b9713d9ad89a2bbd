/*
 * Reusable handler task. It applies the connection's latest data into the session's mode tracker
 * and calls onModeChanged only when that reports a change.
 */
package com.melberen.camera;

final class ModeRefreshTask implements Runnable {
	final CCamSession session;

	ModeRefreshTask(CCamSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		if (session.connection.applyDeviceList(session.modeState)) {
			for (SessionListener listener : session.listeners) {
				listener.onModeChanged(session);
			}
		}
	}
}
