/*
 * Holds the state of one camera connection and the handler on which its notification tasks run.
 * The constructor builds the shared state objects and the four refresh tasks, then chooses a local
 * or a socket connection from the camera info. For a socket connection, it starts the link last.
 * Connection callbacks post tasks to the handler, and those tasks apply new data into status,
 * options, settings and modeState and then call the listeners. The static accessors return shared
 * defaults when there is no session.
 */
package com.melberen.camera;

import android.os.Handler;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

/** Session with one camera; connection events are delivered through the session's handler. */
public final class CCamSession {
	private final CameraInfo info;

	final Handler handler;
	final CameraCommands connection;
	DeviceInfo status;
	InetSocketAddress streamAddress;
	ArrayList<SessionListener> listeners;
	ConnectionState options;
	CounterState settings;
	StateTracker modeState;
	/**
	 * Single reusable task instances, posted again on each request rather than created anew.
	 */
	Runnable statusTask;
	Runnable optionsTask;
	Runnable settingsTask;
	Runnable modeTask;

	public CCamSession(CameraInfo info) {
		this.listeners = new ArrayList<SessionListener>();
		this.status = new DeviceInfo();
		this.options = new ConnectionState();
		this.settings = new CounterState();
		this.modeState = new StateTracker();
		this.statusTask = new StatusRefreshTask(this);
		this.optionsTask = new OptionsRefreshTask(this);
		this.settingsTask = new SettingsRefreshTask(this);
		this.modeTask = new ModeRefreshTask(this);

		this.info = info;
		// Bound to the looper of the constructing thread, which must have one; every posted
		// session task runs there.
		this.handler = new Handler();
		this.connection = info.local ? new LocalConnection() : new SocketConnection(this, info.address, info.port);
		// The link starts only now, so that onConnect finds this.connection.
		if (!info.local) {
			((CameraClient) connection).link.start();
		}
	}

	public static DeviceInfo statusOf(CCamSession session) {
		// A null session yields the shared default instance, which is the same object for every
		// caller that passes null.
		return (session == null) ? DeviceInfo.DEFAULT : session.status;
	}

	public static ConnectionState optionsOf(CCamSession session) {
		return (session == null) ? ConnectionState.INSTANCE : session.options;
	}

	public static StateTracker modeOf(CCamSession session) {
		return (session == null) ? StateTracker.DEFAULT : session.modeState;
	}

	public final void addListener(SessionListener listener) {
		listeners.add(listener);
	}

	public final InetAddress getAddress() {
		return info.address;
	}

	public final CameraCommands getConnection() {
		return connection;
	}

	public final String getHost() {
		return info.host;
	}

	public final String getHostAddress() {
		return info.address.getHostAddress();
	}

	public final String getLabel() {
		return info.label;
	}

	public final InetSocketAddress getStreamAddress() {
		return streamAddress;
	}

	public final boolean isLocal() {
		return info.local;
	}

	public final boolean matchesPeer(String host, String address) {
		// True only when both arguments are non-null and equal the stored host name and the
		// textual address.
		if ((host != null) && (address != null)) {
			String hostAddress = getHostAddress();
			if ((info.host != null) && (hostAddress != null) && (info.host.equals(host)) && (hostAddress.equals(address))) {
				return true;
			}
		}
		return false;
	}

	public final void removeListener(SessionListener listener) {
		listeners.remove(listener);
	}
}
