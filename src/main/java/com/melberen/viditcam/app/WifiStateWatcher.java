/*
 * Watches for camera network state and reports each result through onStateChanged. On API 16 and
 * later it uses a service discovery receiver; on older versions it uses a poller started with the
 * application's current network. startListening creates the mechanism only when none is running,
 * and release stops it. Both pick the mechanism by the same API check, fixed at construction.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.camera.CameraInfo;
import com.melberen.camera.CameraPoller;
import com.melberen.camera.ServiceDiscovery;
import com.melberen.common.CameraConnection;

abstract public class WifiStateWatcher {

    Activity activity;
    private ServiceDiscovery listener;
    CameraPoller poller;
    private boolean useModernApi = (android.os.Build.VERSION.SDK_INT >= 16);

    public WifiStateWatcher(Activity activity) {
        this.activity = activity;
    }

    abstract public void onStateChanged(CameraInfo status);

    public final void release() {
        if (useModernApi) {
            if (listener != null) {
                listener.stopDiscovery();
                listener = null;
            }
        } else {
            if (poller != null) {
                poller.stopPolling();
                poller = null;
            }
        }
    }

    public final void startListening(boolean restart) {
        if (restart) {
            // Restarting releases first so that a new receiver or poller replaces the old one;
            // without it, one that is already running is kept.
            release();
        }
        if (useModernApi) {
            if (listener == null) {
                listener = new WifiStateWatcherReceiver(this, activity);
                listener.startDiscovery();
            }
        } else {
            if (poller == null) {
                poller = new WifiStateWatcherPoller(this);
                CameraConnection c = ((ThisApp) activity.getApplication()).getConnection();
                // With no shared connection yet, polling starts with null as the network.
                poller.startPolling(c == null ? null : c.getCurrentNetwork());
            }
        }
    }

}
