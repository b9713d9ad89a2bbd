/*
 * Wi-Fi mode dialog for one camera found on the camera list screen. Both handlers first look the
 * camera up again in the screen's collection and do nothing if it is no longer there.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.camera.CCamSession;
import com.melberen.viditcam.dialog.WifiModeDialog;

final class CameraListSetupTask extends WifiModeDialog {

    final CameraListActivity owner;

    CameraListSetupTask(CameraListActivity cameraListActivity, Activity activity, CCamSession cameraFound) {
        super(activity, cameraFound);
        owner = cameraListActivity;
    }

    @Override
    protected final void onSetupWifi(CCamSession found) {
        CCamSession success = owner.cameras.findCamera(found);
        if (success != null) {
            owner.openActivity(success, CameraWifiSetupActivity.class, 1);
            // true selects the transition that also slides the list screen out to the left as the
            // Wi-Fi setup screen enters.
            ThisApp.transitionForward(owner, true);
        }
    }

    @Override
    protected final void onModeSelected(CCamSession found, int id) {
        CCamSession success = owner.cameras.findCamera(found);
        if (success != null) {
            // The chosen mode is always stored on the connection, but it is applied at once only
            // when the collection reports the camera as active.
            success.getConnection().setWifiMode(id);
            if (owner.cameras.isActive(success)) {
                success.getConnection().applyWifiMode();
            }
        }
    }

}
