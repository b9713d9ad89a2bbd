package com.melberen.camera;

import android.util.Log;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceTypeListener;

/**
 * Both callbacks only log the event's type and name under the tag SDThread and change no state.
 */
final class ServiceDiscoveryLogger implements ServiceTypeListener {
    final ServiceDiscoveryThread thread;

    ServiceDiscoveryLogger(ServiceDiscoveryThread thread) {
        this.thread = thread;
    }

    @Override
    public final void serviceTypeAdded(ServiceEvent event) {
        Log.d("SDThread", "serviceTypeAdded: " + event.getType() + ", " + event.getName());
    }

    @Override
    public final void subTypeForServiceTypeAdded(ServiceEvent event) {
        Log.d("SDThread", "subTypeForServiceTypeAdded: " + event.getType() + ", " + event.getName());
    }
}
