/*
 * Runs a deferred refresh only while one is still pending, and clears the pending marker before
 * refreshing the scan results.
 */
package com.melberen.viditcam.app;

final class CameraListRefreshRunnable implements Runnable {

    final CameraListActivity owner;

    CameraListRefreshRunnable(CameraListActivity cameraListActivity) {
        owner = cameraListActivity;
    }

    @Override
    public final void run() {
        if (owner.pendingRefresh != null) {
            CameraListActivity.clearPendingRefresh(owner);
            CameraListActivity.refreshScanResults(owner);
        }
    }

}
