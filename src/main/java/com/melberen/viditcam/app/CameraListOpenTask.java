/*
 * Confirmation dialog that, once confirmed, finds a camera using the ssid and password as its key
 * and switches that camera's connection auto-connect on or off according to the flag fixed at
 * construction.
 */
package com.melberen.viditcam.app;

import android.content.Context;

import com.melberen.camera.CCamSession;
import com.melberen.viditcam.dialog.ConfirmDialog;

final class CameraListOpenTask extends ConfirmDialog {

    final CameraListActivity owner;

    private final String ssid;
    private final String password;
    private final boolean autoConnect;

    CameraListOpenTask(CameraListActivity cameraListActivity, Context context, String ssid, String password, boolean autoConnect) {
        super(context);
        owner = cameraListActivity;
        this.ssid = ssid;
        this.password = password;
        this.autoConnect = autoConnect;
    }

    @Override
    protected final void onConfirm() {
        CCamSession camera = owner.cameras.findCameraByKey(ssid, password);
        if (camera != null) {
            // The dialog closes only when a camera matched; with no match, confirming changes
            // nothing and leaves the dialog open.
            close();
            if (autoConnect) {
                camera.getConnection().enableAutoConnect();
            } else {
                camera.getConnection().disableAutoConnect();
            }
        }
    }

}
