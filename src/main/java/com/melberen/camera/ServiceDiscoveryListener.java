/*
 * Discovery callbacks for ServiceDiscovery. Each found service of the camera type is handed to its
 * own new resolve listener, and every other event is only logged.
 */
package com.melberen.camera;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

final class ServiceDiscoveryListener implements NsdManager.DiscoveryListener {
	final ServiceDiscovery owner;

	ServiceDiscoveryListener(ServiceDiscovery owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onDiscoveryStarted(String regType) {
		Log.d("CCamService", "onDiscoveryStarted, serviceType: " + regType);
	}

	@Override
	public final void onDiscoveryStopped(String regType) {
		Log.d("CCamService", "onDiscoveryStopped, serviceType: " + regType);
	}

	@Override
	public final void onServiceFound(NsdServiceInfo service) {
		Log.d("CCamService", "onServiceFound");
		// Only the exact type string, trailing dot included, is resolved; any other type is logged
		// and dropped.
		if (service.getServiceType().equals("_ccam._tcp.")) {
			// A new resolve listener per service, since NsdManager rejects a resolve listener that
			// is already in use.
			owner.nsdManager.resolveService(service, new ServiceResolveListener(owner));
		} else {
			Log.d("CCamService", "Unknown service type: " + service.getServiceType());
		}
	}

	@Override
	public final void onServiceLost(NsdServiceInfo service) {
		// A lost camera is only logged; onCameraFound has no counterpart for it, so nothing else
		// learns that it went away.
		Log.d("CCamService", "onServiceLost, serviceType: " + service.getServiceType());
	}

	@Override
	public final void onStartDiscoveryFailed(String serviceType, int errorCode) {
		Log.d("CCamService", "onStartDiscoveryFailed, serviceType: " + serviceType + ", errorCode: " + errorCode);
	}

	@Override
	public final void onStopDiscoveryFailed(String serviceType, int errorCode) {
		Log.d("CCamService", "onStopDiscoveryFailed, serviceType: " + serviceType + ", errorCode: " + errorCode);
	}
}
