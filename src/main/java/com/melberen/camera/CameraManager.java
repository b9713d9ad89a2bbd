/*
 * Keeps the camera list as three row groups: sessions that are connected, sessions still
 * connecting, then Wi-Fi networks from the last scan. getCount, getItem and indexOfCamera walk the
 * groups in that order, so all three use the same row positions. Found cameras become CCamSession
 * objects through updateWifiInfo, and scans rebuild the network rows through updateScanResults.
 * The static handle methods move or drop sessions and then notify a copy of the listener list.
 */
package com.melberen.camera;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera-list model: sessions that are connected, sessions still connecting, and Wi-Fi
 * networks seen in a scan, in that row order. Sessions are made on the calling (main) thread,
 * so their events come back on it.
 */
public class CameraManager {
	/**
	 * Each notification loop walks a copy of this list, so a listener may add or remove listeners
	 * during its callback without breaking the loop.
	 */
	private final ArrayList<ServiceStateListener> listeners = new ArrayList<ServiceStateListener>();
	private final ArrayList<CCamSession> connected = new ArrayList<CCamSession>();
	private final ArrayList<CCamSession> connecting = new ArrayList<CCamSession>();
	/**
	 * Rows built from scan results; updateScanResults rebuilds them from scratch on every call.
	 */
	private final ArrayList<HostEntry> disconnected = new ArrayList<HostEntry>();
	/**
	 * Added to each session this class makes and removed again in updateCamera.
	 */
	private final ServiceEventAdapter events = new ServiceEventAdapter(this);

	public final void addListener(ServiceStateListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(ServiceStateListener listener) {
		listeners.remove(listener);
	}

	public final int getCount() {
		return connected.size() + connecting.size() + disconnected.size();
	}

	/**
	 * Subtracts each group's size in turn; with 2 connected, 1 connecting and 3 networks, position
	 * 4 becomes 2, then 1, so disconnected.get(1) is returned, and any position past the end
	 * returns null.
	 */
	public final Object getItem(int position) {
		if (position < connected.size()) {
			return connected.get(position);
		}
		position -= connected.size();
		if (position < connecting.size()) {
			return connecting.get(position);
		}
		position -= connecting.size();
		return position < disconnected.size() ? disconnected.get(position) : null;
	}

	/**
	 * Returns the live list rather than a copy, so changes made by the caller change the model.
	 */
	public final List<CCamSession> getConnectedCameras() {
		return connected;
	}

	public final List<CCamSession> getConnectingCameras() {
		return connecting;
	}

	public final List<HostEntry> getDisconnectedHosts() {
		return disconnected;
	}

	/**
	 * Uses the same offsets as getItem; network rows and unknown sessions give -1.
	 */
	public final int indexOfCamera(CCamSession session) {
		int i = connected.indexOf(session);
		if (i < 0) {
			i = connecting.indexOf(session);
			if (i >= 0) {
				i += connected.size();
			}
		}
		return i;
	}

	public final CCamSession findCamera(String host, String hostAddress) {
		for (CCamSession session : connected) {
			if (session.matchesPeer(host, hostAddress)) {
				return session;
			}
		}
		for (CCamSession session : connecting) {
			if (session.matchesPeer(host, hostAddress)) {
				return session;
			}
		}
		return null;
	}

	/** A camera was found: a new one gets a session, which connects; a local one has no link. */
	public final void updateWifiInfo(CameraInfo info) {
		// A camera that is already listed returns here, so no second session is made and no
		// listener is told.
		if (findCamera(info.host, info.address.getHostAddress()) != null) {
			return;
		}
		CCamSession session = new CCamSession(info);
		session.addListener(events);
		(info.local ? connected : connecting).add(session);
		for (ServiceStateListener listener : copy()) {
			listener.onOpened(this);
		}
	}

	/** The Wi-Fi networks in reach, each once, as rows that the phone can join. */
	public final void updateScanResults(List<ScanResult> results) {
		disconnected.clear();
		if (results != null) {
			for (ScanResult result : results) {
				// Skips blank SSIDs and names already added, so each name is listed once, with the
				// BSSID of the first result that carries it.
				if (result.SSID == null || result.SSID.length() == 0 || findHost(result.SSID)) {
					continue;
				}
				disconnected.add(new HostEntry(result.SSID, result.BSSID));
			}
		}
		// Listeners are told even when results is null and the rows are left empty.
		for (ServiceStateListener listener : copy()) {
			listener.onDisconnected(this);
		}
	}

	private boolean findHost(String name) {
		for (HostEntry host : disconnected) {
			if (host.name.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** Closes the session and takes it off the list; true if it was there. */
	public final boolean updateCamera(CCamSession session) {
		// The non-short-circuit | runs both removals, so the session leaves either list.
		boolean removed = connected.remove(session) | connecting.remove(session);
		session.removeListener(events);
		// Closes the connection even when the session was in neither list.
		session.getConnection().close();
		return removed;
	}

	public final void shutdown() {
		// Iterates over copies because updateCamera removes entries from the lists being walked.
		for (CCamSession session : new ArrayList<CCamSession>(connected)) {
			updateCamera(session);
		}
		for (CCamSession session : new ArrayList<CCamSession>(connecting)) {
			updateCamera(session);
		}
	}

	private ArrayList<ServiceStateListener> copy() {
		return new ArrayList<ServiceStateListener>(listeners);
	}

	static void handleSessionStarted(CameraManager manager, CCamSession session) {
		// Only a session moved out of connecting is cast to CameraClient and pinged; a session
		// that was already connected is only reported to listeners.
		if (manager.connecting.remove(session)) {
			manager.connected.add(session);
			((CameraClient) session.getConnection()).sendPing();
		}
		for (ServiceStateListener listener : manager.copy()) {
			listener.onClosed(manager);
		}
	}

	static void handleSessionDisconnected(CameraManager manager, CCamSession session) {
		// Closes and unlists the session before listeners hear about it through onConnected.
		manager.updateCamera(session);
		for (ServiceStateListener listener : manager.copy()) {
			listener.onConnected(manager);
		}
	}

	static void handleSessionStatusChanged(CameraManager manager, CCamSession session) {
		for (ServiceStateListener listener : manager.copy()) {
			listener.onMessage(manager, session);
		}
	}
}
