/*
 * Hands one discovered camera's info to the watcher's onStateChanged; the receiver posts it, so it
 * runs on the activity's UI thread.
 */
package com.melberen.viditcam.app;

import com.melberen.camera.CameraInfo;

final class WifiStateWatcherRunnable implements Runnable {

    final WifiStateWatcherReceiver owner;
    private final CameraInfo state;

    WifiStateWatcherRunnable(WifiStateWatcherReceiver wifiStateWatcherReceiver, CameraInfo info) {
        owner = wifiStateWatcherReceiver;
        state = info;
    }

    @Override
    public final void run() {
        owner.owner.onStateChanged(state);
    }

}
