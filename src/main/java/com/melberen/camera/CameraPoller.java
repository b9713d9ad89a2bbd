package com.melberen.camera;

/**
 * Finds cameras on the phone's Wi-Fi network with jmDNS, for Android before NSD (API 16). Each
 * camera found reaches onPollResult on the discovery thread.
 */
public abstract class CameraPoller {
	private ServiceDiscoveryThread thread;

	public abstract void onPollResult(CameraPoller poller, CameraInfo info);

	/** Starts looking on the network the phone is on; with none (null) there is nothing to find. */
	public final void startPolling(String network) {
		stopPolling();
		if (network != null) {
			thread = new ServiceDiscoveryThread(this);
			thread.start();
		}
	}

	public final void stopPolling() {
		if (thread != null) {
			thread.close();
			thread = null;
		}
	}
}
