/*
 * Handler task that delivers one text message received on the socket connection to each listener's
 * onMessageReceived on the session handler's thread.
 */
package com.melberen.camera;

final class TextNotifyTask implements Runnable {
	final SocketConnection connection;
	private final String message;

	TextNotifyTask(SocketConnection connection, String message) {
		this.connection = connection;
		this.message = message;
	}

	@Override
	public final void run() {
		CCamSession session = connection.session;
		for (SessionListener listener : session.listeners) {
			listener.onMessageReceived(session, message);
		}
	}
}
