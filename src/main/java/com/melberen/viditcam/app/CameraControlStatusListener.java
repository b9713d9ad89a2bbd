/*
 * Receives preview frame events: each status value is handed to the UI thread through a runnable,
 * while a single tap toggles the screen's controls on the calling thread.
 */
package com.melberen.viditcam.app;

import com.melberen.common.FrameListener;

final class CameraControlStatusListener implements FrameListener {

    final CameraControlActivity owner;

    CameraControlStatusListener(CameraControlActivity cameraControlActivity) {
        owner = cameraControlActivity;
    }

    @Override
    public final void onStatus(int status) {
        owner.runOnUiThread(new CameraControlStatusRunnable(this, status));
    }

    @Override
    public final void onSingleTap() {
        owner.toggleControls();
    }

}
