/*
 * Socket-backed connection for one session that turns each client callback into a task posted to
 * the session handler. Data callbacks create a new task holding their values each time. Status and
 * several request callbacks instead repost the session's reusable refresh tasks or a clear task.
 */
package com.melberen.camera;

import java.net.InetAddress;

final class SocketConnection extends CameraClient {
	final CCamSession session;

	public SocketConnection(CCamSession session, InetAddress server, int port) {
		super(server, port);
		this.session = session;
	}

	@Override
	public final void handleBluetooth(int cmd, String mac, String name) {
		session.handler.post(new DeviceNotifyTask(this, cmd, mac, name));
	}

	@Override
	public final void handleText(String message) {
		session.handler.post(new TextNotifyTask(this, message));
	}

	@Override
	public final void handleCode(int code) {
		session.handler.post(new CodeNotifyTask(this, code));
	}

	@Override
	public final void onConnect() {
		// Sends the initial requests in this order before the start task is posted, so listeners
		// hear onStarted only after these are issued.
		if (session.connection instanceof CameraClient) {
			CameraClient client = (CameraClient)session.connection;
			client.requestRecordMode();
			client.requestRestart();
			client.requestRestart();
			client.requestFlip();
			client.requestName();
			client.requestDeviceInfo();
			client.requestZoom();
			client.requestStop();
			client.requestReset();
		}
		session.handler.post(new AddressUpdateTask(this));
	}

	@Override
	public final void onDisconnect() {
		session.handler.post(new ClientNotifyTask(this));
	}

	/**
	 * Posting the same reusable Runnable while it is still queued schedules it a second time.
	 */
	@Override
	public final void onStatusRequest() {
		session.handler.post(session.statusTask);
	}

	@Override
	public final void onLockRequest() {
		session.handler.post(session.optionsTask);
	}

	@Override
	public final void onUnlockRequest() {
		session.handler.post(session.settingsTask);
	}

	@Override
	public final void onPhotoRequest() {
		session.handler.post(session.modeTask);
	}

	@Override
	public final void onVideoRequest() {
		session.handler.post(new ClearStatusTask(this));
	}
}
