/*
 * Action listener that reports a press of the record button to the camera control screen as a
 * button-down event.
 */
package com.melberen.viditcam.app;

final class CameraControlPressListener implements ActionListener {

    final CameraControlActivity owner;

    CameraControlPressListener(CameraControlActivity cameraControlActivity) {
        owner = cameraControlActivity;
    }

    @Override
    public final void onAction() {
        owner.onRecordButtonDown();
    }

}
