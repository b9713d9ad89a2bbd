/*
 * On each tick of the scroll task, reports to the camera control screen that the record button is
 * still held.
 */
package com.melberen.viditcam.app;

import com.melberen.common.ScrollTask;

final class CameraControlDownloadCallback extends ScrollTask {

    final CameraControlActivity owner;

    CameraControlDownloadCallback(CameraControlActivity cameraControlActivity) {
        owner = cameraControlActivity;
    }

    @Override
    public final void onTick(ScrollTask task) {
        owner.onRecordButtonHeld();
    }

}
