package com.melberen.camera;

import android.util.Log;

import a.a.f;
import a.a.j;

/**
 * Both callbacks only log event.c() and event.b() under the tag SDThread and change no state.
 */
final class ServiceDiscoveryLogger implements j {
    final ServiceDiscoveryThread thread;

    ServiceDiscoveryLogger(ServiceDiscoveryThread thread) {
        this.thread = thread;
    }

    @Override
    public final void a(f event) {
        Log.d("SDThread", "serviceTypeAdded: " + event.c() + ", " + event.b());
    }

    @Override
    public final void b(f event) {
        Log.d("SDThread", "subTypeForServiceTypeAdded: " + event.c() + ", " + event.b());
    }
}
