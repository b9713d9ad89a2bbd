/*
 * Password dialog bound to the camera list screen. An entered password is always stored under the
 * network name, and the screen then joins that network only when the dialog's changed flag is
 * false. Dismissing the dialog refreshes the list.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.dialog.PasswordDialog;

final class CameraListLoginTask extends PasswordDialog {

    final CameraListActivity owner;

    CameraListLoginTask(CameraListActivity cameraListActivity, Activity activity, String ssid, String password,
            boolean isLocal) {
        super(activity, ssid, password, isLocal);
        owner = cameraListActivity;
    }

    @Override
    public final void onDismissed(PasswordDialog task) {
        boolean changed = task.changed;
        owner.refreshList();
    }

    @Override
    public final void onPasswordEntered(PasswordDialog task, String ssid, String password) {
        CameraListActivity activity = owner;
        CameraListActivity.cameraStore().saveCredentials(ssid, password);
        // When changed is set, the credentials are only saved and no join is attempted.
        if (!task.changed) {
            CameraListActivity.joinNetwork(owner, ssid, password);
        }
    }

}
