/*
 * Handler task run after connecting: it publishes the stream endpoint and announces the session
 * start to listeners.
 */
package com.melberen.camera;

import java.net.InetSocketAddress;

final class AddressUpdateTask implements Runnable {
	final SocketConnection connection;

	AddressUpdateTask(SocketConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void run() {
		CCamSession session = connection.session;
		InetSocketAddress serverAddress = session.connection.getServerAddress();
		if (serverAddress != null) {
			// The stream uses the control link's host with the fixed port 8081. If no server
			// address is known yet, nothing is set and nothing is announced.
			session.streamAddress = new InetSocketAddress(serverAddress.getAddress(), 8081);
			for (SessionListener listener : session.listeners) {
				listener.onStarted(session);
			}
		}
	}
}
