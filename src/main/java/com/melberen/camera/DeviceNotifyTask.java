/*
 * Handler task that forwards a device change reported on the socket connection, with its command,
 * MAC and name, to each listener's onDeviceChanged on the session handler's thread.
 */
package com.melberen.camera;

final class DeviceNotifyTask implements Runnable {
	final SocketConnection connection;
	private final int cmd;
	private final String mac;
	private final String name;

	DeviceNotifyTask(SocketConnection connection, int cmd, String mac, String name) {
		this.connection = connection;
		this.cmd = cmd;
		this.mac = mac;
		this.name = name;
	}

	@Override
	public final void run() {
		CCamSession session = connection.session;
		for (SessionListener listener : session.listeners) {
			listener.onDeviceChanged(session, cmd, mac, name);
		}
	}
}
