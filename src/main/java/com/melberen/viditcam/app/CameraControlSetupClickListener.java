/*
 * Opens the setup screen for the current camera, with the control screen held still while setup
 * slides in from the right; a click while no camera is set does nothing.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class CameraControlSetupClickListener implements View.OnClickListener {

    final CameraControlActivity owner;

    CameraControlSetupClickListener(CameraControlActivity cameraControlActivity) {
        owner = cameraControlActivity;
    }

    @Override
    public final void onClick(View view) {
        if (owner.camera != null) {
            owner.openActivity(owner.camera, CameraSetupActivity.class);
            ThisApp.transitionForward(owner, false);
        }
    }

}
