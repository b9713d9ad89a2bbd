/*
 * Adapts the camera poller to the watcher by posting each poll result to the activity's UI thread,
 * tagged with the poller that produced it so stale results can be told apart.
 */
package com.melberen.viditcam.app;

import com.melberen.camera.CameraInfo;
import com.melberen.camera.CameraPoller;

final class WifiStateWatcherPoller extends CameraPoller {

    final WifiStateWatcher owner;

    public WifiStateWatcherPoller(WifiStateWatcher wifiStateWatcher) {
        owner = wifiStateWatcher;
    }

    @Override
    public final void onPollResult(CameraPoller poller, CameraInfo status) {
        // post to main activity thread
        owner.activity.runOnUiThread(new WifiStateWatcherPollRunnable(this, poller, status));
    }

}
