/*
 * The clicked view is ignored and only the owning list screen is passed to its static helper, so
 * any number of views can share this listener.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Delegates the connect click to CameraListActivity.openWifiSettings.
 */
final class CameraListConnectClickListener implements View.OnClickListener {

    final CameraListActivity owner;

    CameraListConnectClickListener(CameraListActivity cameraListActivity) {
        owner = cameraListActivity;
    }

    @Override
    public final void onClick(View view) {
        CameraListActivity.openWifiSettings(owner);
    }

}
