/*
 * Relays session events to the camera control screen, ignoring any event whose session is not the
 * screen's current camera so that an old session cannot drive the screen.
 */
package com.melberen.viditcam.app;

import com.melberen.camera.CCamSession;
import com.melberen.camera.SessionAdapter;

final class CameraControlConnectionListener extends SessionAdapter {

    final CameraControlActivity owner;

    CameraControlConnectionListener(CameraControlActivity cameraControlActivity) {
        owner = cameraControlActivity;
    }

    @Override
    public final void onCodeReceived(CCamSession s, int code) {
        if (s == owner.camera) {
            owner.showRecordError(code);
        }
    }
    
    @Override
    public final void onDisconnected(CCamSession s) {
        if (s == owner.camera) {
            // Disconnect runs before exit, so the session is torn down before the screen closes.
            owner.disconnect();
            owner.exit();
        }
    }

    @Override
    public final void onStatusChanged(CCamSession s) {
        if (s == owner.camera) {
            owner.refreshStatus();
        }
    }

}
