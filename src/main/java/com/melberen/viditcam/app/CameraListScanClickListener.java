package com.melberen.viditcam.app;

import android.view.View;

/**
 * Delegates the scan click to CameraListActivity.access$3400.
 */
final class CameraListScanClickListener implements View.OnClickListener {

    final CameraListActivity owner;

    CameraListScanClickListener(CameraListActivity cameraListActivity) {
        owner = cameraListActivity;
    }

    @Override
    public final void onClick(View view) {
        CameraListActivity.access$3400(owner);
    }

}
