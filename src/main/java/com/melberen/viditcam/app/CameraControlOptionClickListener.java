/*
 * Forwards a click on its view to the camera control screen's second-mode selection handler,
 * whichever view was clicked.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class CameraControlOptionClickListener implements View.OnClickListener {

    final CameraControlActivity owner;

    CameraControlOptionClickListener(CameraControlActivity cameraControlActivity) {
        owner = cameraControlActivity;
    }

    @Override
    public final void onClick(View view) {
        owner.onSecondModeSelected();
    }

}
