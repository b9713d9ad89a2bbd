/*
 * Delivers one poll result to the watcher, but only if the poller that produced it is still the
 * watcher's current poller, so results arriving after release or restart are dropped.
 */
package com.melberen.viditcam.app;

import com.melberen.camera.CameraInfo;
import com.melberen.camera.CameraPoller;

final class WifiStateWatcherPollRunnable implements Runnable {

    final WifiStateWatcherPoller owner;
    private final CameraPoller poller;
    private final CameraInfo state;

    WifiStateWatcherPollRunnable(WifiStateWatcherPoller wifiStateWatcherPoller, CameraPoller poller, CameraInfo status) {
        owner = wifiStateWatcherPoller;
        this.poller = poller;
        state = status;
    }

    @Override
    public final void run() {
        if (poller == owner.owner.poller) {
            owner.owner.onStateChanged(state);
        }
    }

}
