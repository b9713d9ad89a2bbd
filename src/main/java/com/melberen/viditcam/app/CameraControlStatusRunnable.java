/*
 * Posted to the UI thread by the status listener; when it runs, it calls the camera control
 * screen's static preview-event handler.
 */
package com.melberen.viditcam.app;

final class CameraControlStatusRunnable implements Runnable {

    final CameraControlStatusListener owner;
    private final int status;

    CameraControlStatusRunnable(CameraControlStatusListener listener, int status) {
        owner = listener;
        this.status = status;
    }

    @Override
    public final void run() {
        CameraControlActivity activity = owner.owner;
        int status = this.status;
        CameraControlActivity.onPreviewEvent();
    }

}
