/*
 * Wraps Android network service discovery for the camera service type. startDiscovery begins
 * browsing, the listener resolves each matching service, and subclasses receive resolved cameras
 * in onCameraFound.
 */
package com.melberen.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.nsd.NsdManager;

@TargetApi(16)
public abstract class ServiceDiscovery {
	NsdManager nsdManager;
	private ServiceDiscoveryListener listener;

	public ServiceDiscovery(Context context) {
		nsdManager = (NsdManager)context.getSystemService(Context.NSD_SERVICE);
		listener = new ServiceDiscoveryListener(this);
	}

	public abstract void onCameraFound(CameraInfo info);

	public final void startDiscovery() {
		nsdManager.discoverServices("_ccam._tcp.", NsdManager.PROTOCOL_DNS_SD, listener);
	}

	public final void stopDiscovery() {
		// NsdManager identifies the discovery to stop by its listener, so this must be the
		// instance passed to discoverServices.
		nsdManager.stopServiceDiscovery(listener);
	}
}
