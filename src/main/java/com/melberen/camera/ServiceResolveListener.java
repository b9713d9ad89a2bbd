package com.melberen.camera;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

final class ServiceResolveListener implements NsdManager.ResolveListener {
	final ServiceDiscovery owner;

	ServiceResolveListener(ServiceDiscovery owner) {
		this.owner = owner;
	}

	@Override
	public final void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
		// A failed resolve is logged only, so that camera is never reported.
		Log.d("CCamService", "onResolveFailed, errorCode: " + errorCode);
	}

	@Override
	public final void onServiceResolved(NsdServiceInfo serviceInfo) {
		Log.d("CCamService", "onServiceResolved, serviceType: " + serviceInfo.getServiceType());
		String name = serviceInfo.getServiceName();
		// The service name is passed twice. The last flag is true only for one exact name.
		CameraInfo camera_info = new CameraInfo(serviceInfo.getHost(), serviceInfo.getPort(), "MelbeRen", name, name.equals("Vidit Studio"));
		owner.onCameraFound(camera_info);
	}
}
