/*
 * Handler task posted from onVideoRequest. It tells every listener that the session status was
 * cleared and changes no state itself.
 */
package com.melberen.camera;

final class ClearStatusTask implements Runnable {
	final SocketConnection connection;

	ClearStatusTask(SocketConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void run() {
		CCamSession session = connection.session;
		for (SessionListener listener : session.listeners) {
			listener.onStatusCleared(session);
		}
	}
}
