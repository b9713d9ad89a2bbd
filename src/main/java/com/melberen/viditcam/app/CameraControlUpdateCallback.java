/*
 * On each scroll-task tick, refreshes the camera control screen's timer, and skips the tick while
 * no camera is set.
 */
package com.melberen.viditcam.app;

import com.melberen.common.ScrollTask;

final class CameraControlUpdateCallback extends ScrollTask {

    final CameraControlActivity owner;

    CameraControlUpdateCallback(CameraControlActivity cameraControlActivity) {
        owner = cameraControlActivity;
    }

    @Override
    public final void onTick(ScrollTask task) {
        if (owner.camera != null) {
            owner.updateTimer();
        }
    }

}
