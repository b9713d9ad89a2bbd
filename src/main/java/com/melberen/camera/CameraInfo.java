package com.melberen.camera;

import java.net.InetAddress;

/** A camera found on the network: where its control link listens, and how the list names it. */
public final class CameraInfo {
	final InetAddress address;
	final int port;
	final String label;
	final String host;
	final boolean local;

	public CameraInfo(InetAddress address, int port, String label, String host, boolean local) {
		this.address = address;
		this.port = port;
		this.label = label;
		this.host = host;
		this.local = local;
	}
}
