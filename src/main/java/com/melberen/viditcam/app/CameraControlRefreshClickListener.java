/*
 * Forwards a click on its view to the camera control screen as a record button click, whichever
 * view was clicked.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class CameraControlRefreshClickListener implements View.OnClickListener {

    final CameraControlActivity owner;

    CameraControlRefreshClickListener(CameraControlActivity cameraControlActivity) {
        owner = cameraControlActivity;
    }

    @Override
    public final void onClick(View view) {
        owner.onRecordButtonClicked();
    }

}
