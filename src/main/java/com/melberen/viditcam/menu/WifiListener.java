/*
 * Connection state listener registered by WifiListMenu. Both callbacks are empty, so attach and
 * detach produce no reaction.
 */
package com.melberen.viditcam.menu;

import com.melberen.common.CameraConnection;
import com.melberen.viditcam.app.StateChangeListener;

final class WifiListener implements StateChangeListener {

    final WifiListMenu menu;

    WifiListener(final WifiListMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onDetach(final CameraConnection connection) {
    }

    @Override
    public final void onAttach(final CameraConnection connection) {
    }

}
