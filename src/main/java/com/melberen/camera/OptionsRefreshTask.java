/*
 * Reusable handler task. It applies the connection's latest data into the session's options and
 * calls onOptionsChanged on each listener only if that reports a change.
 */
package com.melberen.camera;

final class OptionsRefreshTask implements Runnable {
	final CCamSession session;

	OptionsRefreshTask(CCamSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		if (session.connection.applyBluetooth(session.options)) {
			for (SessionListener listener : session.listeners) {
				listener.onOptionsChanged(session);
			}
		}
	}
}
