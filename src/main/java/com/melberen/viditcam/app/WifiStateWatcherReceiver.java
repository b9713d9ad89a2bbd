/*
 * Adapts service discovery to the watcher: the info of each found camera is posted to the
 * activity's UI thread and handed to the watcher there.
 */
package com.melberen.viditcam.app;

import android.content.Context;

import com.melberen.camera.CameraInfo;
import com.melberen.camera.ServiceDiscovery;

final class WifiStateWatcherReceiver extends ServiceDiscovery {

    final WifiStateWatcher owner;

    public WifiStateWatcherReceiver(WifiStateWatcher owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onCameraFound(CameraInfo info) {
        owner.activity.runOnUiThread(new WifiStateWatcherRunnable(this, info));
    }

}
