/*
 * Forwards connection attach and detach events to the camera list screen. On detach, the screen
 * stops watching the connection first and only then handles the detach itself.
 */
package com.melberen.viditcam.app;

import com.melberen.common.CameraConnection;

final class CameraListCameraListener implements StateChangeListener {

    final CameraListActivity owner;

    CameraListCameraListener(CameraListActivity cameraListActivity) {
        owner = cameraListActivity;
    }

    @Override
    public final void onAttach(CameraConnection connection) {
        CameraListActivity.onAttached(owner, connection);
    }
    
    @Override
    public final void onDetach(CameraConnection connection) {
        CameraListActivity.stopWatching(owner, connection);
        owner.onDetached(connection);
    }

}
