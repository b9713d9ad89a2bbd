package com.melberen.viditcam.app;

import android.view.View;

final class CameraControlVideoClickListener implements View.OnClickListener {

    final CameraControlActivity owner;

    CameraControlVideoClickListener(CameraControlActivity cameraControlActivity) {
        owner = cameraControlActivity;
    }

    @Override
    public final void onClick(View v) {
        // A camera that has dropped its link is gone from the screen, which closes.
        if (owner.camera != null) {
            owner.camera.getConnection();
            owner.openActivity(owner.camera, CameraVideoActivity.class);
            ThisApp.transitionForward(owner, false);
        }
    }

}
