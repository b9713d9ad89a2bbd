/*
 * Name prompt bound to the camera list screen; once a name is entered, the screen's static helper
 * adds a camera with that name.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.menu.NameInputMenu;

final class CameraListNameTask extends NameInputMenu {

    final CameraListActivity owner;

    CameraListNameTask(CameraListActivity cameraListActivity, Activity activity, String name) {
        super(activity, name);
        owner = cameraListActivity;
    }

    @Override
    public final void onNameEntered(String name) {
        CameraListActivity.addCameraByName(owner, name);
    }

}
