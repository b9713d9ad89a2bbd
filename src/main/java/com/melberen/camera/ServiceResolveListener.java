package com.melberen.camera;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class ServiceResolveListener implements NsdManager.ResolveListener {
	final ServiceDiscovery owner;

	ServiceResolveListener(ServiceDiscovery owner) {
		this.owner = owner;
	}

	@Override
	public final void onResolveFailed(final NsdServiceInfo serviceInfo, int errorCode) {
		Log.d("CCamService", "onResolveFailed, errorCode: " + errorCode);
		// NSD resolves one service at a time: one refused for that is asked for again shortly.
		// Any other failure is logged only, so that camera is never reported.
		if (errorCode == NsdManager.FAILURE_ALREADY_ACTIVE) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					owner.nsdManager.resolveService(serviceInfo, new ServiceResolveListener(owner));
				}
			}, 500);
		}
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
