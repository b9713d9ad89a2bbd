/*
 * Looks for the camera service type with jmDNS on its own thread and hands each resolved IPv4
 * address to the poller as a CameraInfo. close can run before or after run creates the JmDNS
 * instance, and the closed flag and synchronized blocks cover both orders.
 */
package com.melberen.camera;

import android.util.Log;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/** Finds cameras by DNS-SD with jmDNS, on its own thread: the way before Android's NSD (API 16). */
final class ServiceDiscoveryThread extends Thread {
	private static final String TYPE = "_ccam._tcp.local.";
	private final CameraPoller poller;
	private JmDNS dns;
	/**
	 * Set under the lock by close, so that a run that has not yet stored dns can see that close
	 * came first.
	 */
	private boolean closed;

	ServiceDiscoveryThread(CameraPoller poller) {
		super("SDThread");
		this.poller = poller;
	}

	@Override
	public void run() {
		try {
			JmDNS jmdns = JmDNS.create((InetAddress) null);
			// If close ran while create was working, the new instance is closed here and never
			// stored.
			synchronized (this) {
				if (closed) {
					jmdns.close();
					return;
				}
				dns = jmdns;
			}
			jmdns.addServiceTypeListener(new ServiceDiscoveryLogger(this));
			jmdns.addServiceListener(TYPE, new ServiceListener() {
				@Override
				public void serviceAdded(ServiceEvent event) {
					// Only asks for the service to be resolved; the camera is reported later, from
					// serviceResolved.
					event.getDNS().requestServiceInfo(event.getType(), event.getName());
				}

				@Override
				public void serviceRemoved(ServiceEvent event) {
				}

				@Override
				public void serviceResolved(ServiceEvent event) {
					ServiceInfo info = event.getInfo();
					// Reports the camera once per IPv4 address, and local is true only for one
					// fixed service name.
					for (Inet4Address address : info.getInet4Addresses()) {
						String name = info.getName();
						poller.onPollResult(poller, new CameraInfo(address, info.getPort(), "MelbeRen", name, name.equals("Vidit Studio")));
					}
				}
			});
		} catch (IOException e) {
			// A failed create ends the thread with only this log line, and nothing reaches the
			// poller.
			Log.d("SDThread", "discovery: " + e);
		}
	}

	synchronized void close() {
		closed = true;
		if (dns != null) {
			try {
				dns.close();
			} catch (IOException e) {
				// closed
			}
		}
	}
}
