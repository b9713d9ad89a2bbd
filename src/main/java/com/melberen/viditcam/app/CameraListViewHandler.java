/*
 * List adapter built on the screen's camera store and list view that routes adapter events back to
 * the camera list screen. Data changes, disconnects and empty data refresh the list, a row state
 * change offers auto-connect, and a row button opens that camera's menu.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.widget.ListView;

final class CameraListViewHandler extends CameraListAdapter {

    final CameraListActivity owner;

    public CameraListViewHandler(CameraListActivity cameraListActivity, ListView listView) {
super(cameraListActivity,
        CameraListActivity.cameraStore(), listView);
        owner = cameraListActivity;
    }

    @Override
    public final void onDataChanged() {
        owner.refreshList();
    }

    @Override
    public final void onItemStateChanged(int position) {
        CameraListActivity.offerAutoConnect(owner, position);
    }

    @Override
    public final void onItemButtonClicked(View view, int position) {
        CameraListActivity.showCameraMenu(owner, view, position);
    }

    @Override
    public final void onDataEmpty() {
        owner.refreshList();
        // With exactly one camera online and the camera at index 0 not local, the scan blink stops
        // and the first camera opens without a tap.
        if (owner.cameras.getOnlineCount() == 1 && !owner.cameras.getCameraAt(0).isLocal()) {
            CameraListActivity.stopScanBlink(owner);
            CameraListActivity.openFirstCamera(owner);
        }
    }

    @Override
    public final void onModelDisconnected() {
        owner.refreshList();
    }

}
