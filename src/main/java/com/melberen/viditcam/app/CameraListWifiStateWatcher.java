/*
 * Ties a Wi-Fi state watcher to the camera list screen: each reported state, already posted to the
 * UI thread by the watcher, goes to the screen's static Wi-Fi info handler.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.camera.CameraInfo;

final class CameraListWifiStateWatcher extends WifiStateWatcher {

    final CameraListActivity owner;

    CameraListWifiStateWatcher(CameraListActivity cameraListActivity, Activity activity) {
        super(activity);
        owner = cameraListActivity;
    }

    @Override
    public final void onStateChanged(CameraInfo status) {
        CameraListActivity.onWifiInfo(owner, status);
    }

}
