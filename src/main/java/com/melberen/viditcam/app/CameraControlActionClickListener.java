/*
 * Forwards a click on whichever view it is attached to into the camera control screen's first-mode
 * selection handler.
 */
package com.melberen.viditcam.app;

import android.view.View;

final class CameraControlActionClickListener implements View.OnClickListener {

    final CameraControlActivity owner;

    CameraControlActionClickListener(CameraControlActivity cameraControlActivity) {
        owner = cameraControlActivity;
    }

    @Override
    public final void onClick(View view) {
        owner.onFirstModeSelected();
    }

}
