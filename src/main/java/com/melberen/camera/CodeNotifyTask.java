/*
 * Handler task that delivers one code received on the socket connection to each listener's
 * onCodeReceived, on the session handler's thread.
 */
package com.melberen.camera;

final class CodeNotifyTask implements Runnable {
	final SocketConnection connection;
	private final int code;

	CodeNotifyTask(SocketConnection connection, int code) {
		this.connection = connection;
		this.code = code;
	}

	@Override
	public final void run() {
		CCamSession session = connection.session;
		for (SessionListener listener : session.listeners) {
			listener.onCodeReceived(session, code);
		}
	}
}
