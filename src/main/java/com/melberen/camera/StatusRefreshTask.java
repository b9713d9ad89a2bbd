/*
 * Reusable handler task that applies the connection's latest data into the session's status and
 * calls onStatusChanged only when that reports a change.
 */
package com.melberen.camera;

final class StatusRefreshTask implements Runnable {
	final CCamSession session;

	StatusRefreshTask(CCamSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		if (session.connection.applySettings(session.status)) {
			for (SessionListener listener : session.listeners) {
				listener.onStatusChanged(session);
			}
		}
	}
}
