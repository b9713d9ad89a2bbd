/*
 * The clicked view is ignored and the owning list screen is handed to its static helper, so any
 * view can trigger it through one instance.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Delegates the menu click to CameraListActivity.openPhoneVideos.
 */
final class CameraListMenuClickListener implements View.OnClickListener {

    final CameraListActivity owner;

    CameraListMenuClickListener(CameraListActivity cameraListActivity) {
        owner = cameraListActivity;
    }

    @Override
    public final void onClick(View view) {
        CameraListActivity.openPhoneVideos(owner);
    }

}
