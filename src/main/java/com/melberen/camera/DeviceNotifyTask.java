package com.melberen.camera;

/**
 * Passes the three device values to listeners unchanged. This task does not call
 * ConnectionState.updateDevice.
 */
final class DeviceNotifyTask implements Runnable {
	final SocketConnection connection;
	private final int info0;
	private final String info1;
	private final String info2;

	DeviceNotifyTask(SocketConnection connection, int info0, String info1, String info2) {
		this.connection = connection;
		this.info0 = info0;
		this.info1 = info1;
		this.info2 = info2;
	}

	@Override
	public final void run() {
		CCamSession session = connection.session;
		for (SessionListener listener : session.listeners) {
			listener.onDeviceChanged(session, info0, info1, info2);
		}
	}
}
