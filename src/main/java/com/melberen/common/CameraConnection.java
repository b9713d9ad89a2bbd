package com.melberen.common;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi as the app shares it: each poll compares Wi-Fi's state with the last one and
 * reports the change. Ready and lost follow Wi-Fi being on or off; attached and detached follow
 * the phone joining or leaving a network.
 */
public abstract class CameraConnection {
	private final Context context;
	private boolean ready;
	private String network;

	public CameraConnection(Context context) {
		this.context = context;
	}

	public abstract void onAttached(CameraConnection connection);

	public abstract void onDetached(CameraConnection connection);

	public abstract void onReady(CameraConnection connection);

	public abstract void onLost(CameraConnection connection);

	private WifiManager wifi() {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void start() {
		ready = false;
		network = null;
		poll();
	}

	public void poll() {
		WifiManager wifi = wifi();
		boolean enabled = wifi.isWifiEnabled();
		if (enabled != ready) {
			ready = enabled;
			if (ready) {
				onReady(this);
			} else {
				onLost(this);
			}
		}
		WifiInfo info = enabled ? wifi.getConnectionInfo() : null;
		String ssid = info != null && info.getNetworkId() != -1 ? Dimens.normalizeSsid(info.getSSID()) : null;
		if (network != null && !network.equals(ssid)) {
			network = null;
			onDetached(this);
		}
		if (ssid != null && network == null) {
			network = ssid;
			onAttached(this);
		}
		if (enabled) {
			wifi.startScan();
		}
	}

	/** Leaves the network that the phone is on. */
	public void abort() {
		wifi().disconnect();
		poll();
	}

	/** Forgets the state, so that the next start reports it anew. */
	public void stop() {
		ready = false;
		network = null;
	}

	/** The SSID of the network that the phone is on, or null. */
	public String getCurrentNetwork() {
		return network;
	}

	/** The last scan's networks, never null. */
	public List<ScanResult> getScanResults() {
		List<ScanResult> results = wifi().getScanResults();
		return results != null ? results : new ArrayList<ScanResult>();
	}
}
