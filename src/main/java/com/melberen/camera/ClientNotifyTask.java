/*
 * Handler task posted on disconnect that calls onDisconnected on each listener.
 */
package com.melberen.camera;

import java.util.ArrayList;

final class ClientNotifyTask implements Runnable {
	final SocketConnection connection;

	ClientNotifyTask(SocketConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void run() {
		CCamSession session = connection.session;
		// Iterates over a snapshot, so a listener may remove itself from the session inside
		// onDisconnected without breaking the loop.
		ArrayList<SessionListener> listeners = new ArrayList<SessionListener>();
		for (SessionListener listener : session.listeners) {
			listeners.add(listener);
		}
		for (SessionListener listener : listeners) {
			listener.onDisconnected(session);
		}
	}
}
