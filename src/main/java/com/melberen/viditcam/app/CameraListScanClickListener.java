/*
 * The clicked view is ignored; any view wired to this listener hands the owning list screen to its
 * static rescan helper.
 */
package com.melberen.viditcam.app;

import android.view.View;

/**
 * Delegates the scan click to CameraListActivity.rescan.
 */
final class CameraListScanClickListener implements View.OnClickListener {

    final CameraListActivity owner;

    CameraListScanClickListener(CameraListActivity cameraListActivity) {
        owner = cameraListActivity;
    }

    @Override
    public final void onClick(View view) {
        CameraListActivity.rescan(owner);
    }

}
