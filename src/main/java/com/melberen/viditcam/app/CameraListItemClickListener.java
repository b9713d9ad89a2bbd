/*
 * Maps a tap on a list row to opening the camera at that row's position; the row view and id are
 * ignored, so the position alone picks the camera.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.widget.AdapterView;

final class CameraListItemClickListener implements AdapterView.OnItemClickListener {

    final CameraListActivity owner;

    CameraListItemClickListener(CameraListActivity cameraListActivity) {
        owner = cameraListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        CameraListActivity.openCamera(owner, position);
    }

}
