/*
 * Handles the choices of a per-camera menu on the camera list screen. Each camera handler looks
 * the camera up again in the screen's collection by the menu's title and url, then opens a screen
 * or sends a command for it. Every handler except password change does nothing when the menu has
 * no url, and setup, power off, reboot and Wi-Fi mode also do nothing when no camera matches.
 */
package com.melberen.viditcam.app;

import com.melberen.camera.CCamSession;
import com.melberen.viditcam.menu.CameraMenu;

final class CameraListMenuTask extends CameraMenu {

    final CameraListActivity owner;

    CameraListMenuTask(CameraListActivity cameraListActivity, BaseCameraActivity activity, CCamSession modelView, String url,
            String caption) {
        super(activity, modelView, url, caption);
        owner = cameraListActivity;
    }

    @Override
    protected final void onBrowseVideo(CameraMenu menu) {
        // Unlike the other handlers, this one passes a missing match on to openVideos as null
        // instead of filtering it here.
        if (menu.url != null) {
            CCamSession model = owner.cameras.findCameraByKey(menu.title, menu.url);
            CameraListActivity.openVideos(owner, model);
        }
    }

    @Override
    protected final void onSetup(CameraMenu menu) {
        if (menu.url != null) {
            CCamSession model = owner.cameras.findCameraByKey(menu.title, menu.url);
            if (model != null) {
                owner.openActivity(model, CameraSetupActivity.class);
                // false keeps the list screen in place while the setup screen slides in over it
                // from the right.
                ThisApp.transitionForward(owner, false);
            }
        }
    }

    @Override
    protected final void onChangePassword(CameraMenu menu) {
        CameraListActivity activity = owner;
        // Needs no url: the stored password is looked up by the menu title alone and prefilled
        // into the login dialog.
        String password = CameraListActivity.cameraStore().getPassword(menu.title);
        CameraListActivity.showLogin(owner, menu.title, password);
    }

    @Override
    protected final void onPowerOff(CameraMenu menu) {
        if (menu.url != null) {
            CCamSession model = owner.cameras.findCameraByKey(menu.title, menu.url);
            if (model != null) {
                // One helper serves both commands; false selects power off here, and onReboot
                // passes true.
                CameraListActivity.rebootOrPowerOff(owner, model, false);
            }
        }
    }

    @Override
    protected final void onReboot(CameraMenu menu) {
        if (menu.url != null) {
            CCamSession model = owner.cameras.findCameraByKey(menu.title, menu.url);
            if (model != null) {
                CameraListActivity.rebootOrPowerOff(owner, model, true);
            }
        }
    }

    @Override
    protected final void onWifiMode(CameraMenu menu) {
        if (menu.url != null) {
            CCamSession model = owner.cameras.findCameraByKey(menu.title, menu.url);
            if (model != null) {
                CameraListActivity.showSetup(owner, model);
            }
        }
    }

}
