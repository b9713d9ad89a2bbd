/*
 * Lets any view's click start adding a camera: only the owning list screen is passed on, so one
 * instance can serve several views.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Delegates the add click to CameraListActivity.askCameraName.
 */
final class CameraListAddClickListener implements View.OnClickListener {

    final CameraListActivity owner;

    CameraListAddClickListener(CameraListActivity cameraListActivity) {
        owner = cameraListActivity;
    }

    @Override
    public final void onClick(View view) {
        CameraListActivity.askCameraName(owner);
    }

}
