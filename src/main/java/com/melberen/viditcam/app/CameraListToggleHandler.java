/*
 * Each toggle reschedules its source with the opposite state after 1000 ms, so once started the
 * state alternates, for example true, false, true at one-second steps.
 */
package com.melberen.viditcam.app;

import com.melberen.common.DelayedTask;

final class CameraListToggleHandler extends DelayedTask {

    final CameraListActivity owner;

    CameraListToggleHandler(CameraListActivity cameraListActivity) {
        owner = cameraListActivity;
    }

    @Override
    protected final void onToggle(DelayedTask source, boolean status) {
        source.schedule(1000, !status);
    }

}
