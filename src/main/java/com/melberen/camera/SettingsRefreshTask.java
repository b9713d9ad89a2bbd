/*
 * Reusable handler task that applies the connection's latest data into the session's settings on
 * the handler's thread.
 */
package com.melberen.camera;

final class SettingsRefreshTask implements Runnable {
	final CCamSession session;

	SettingsRefreshTask(CCamSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		if (session.connection.applyImageState(session.settings)) {
			for (SessionListener listener : session.listeners) {
				// listeners get no callback for these changes
			}
		}
	}
}
