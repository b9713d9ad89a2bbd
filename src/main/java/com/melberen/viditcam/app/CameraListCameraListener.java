package com.melberen.viditcam.app;

import com.melberen.common.CameraConnection;

final class CameraListCameraListener implements StateChangeListener {

    final CameraListActivity owner;

    CameraListCameraListener(CameraListActivity cameraListActivity) {
        owner = cameraListActivity;
    }

    @Override
    public final void onAttach(CameraConnection connection) {
        CameraListActivity.access$3000(owner, connection);
    }
    
    @Override
    public final void onDetach(CameraConnection connection) {
        CameraListActivity.access$2100(owner, connection);
        owner.onDetached(connection);
    }

}
