/*
 * Zoom listener on the bitmap view: a single tap calls the panel's onPause, a touch start hides
 * the save button through onHideRequest, and scale changes are ignored.
 */
package com.melberen.viditcam.app.player;

import com.melberen.common.ZoomListener;

final class ViewerEventListener implements ZoomListener {
	final PlaybackPanel owner;

	ViewerEventListener(PlaybackPanel owner) {
		this.owner = owner;
	}

    @Override
    public final void onScaleChanged() {
    }

    @Override
    public final void onSingleTap() {
        owner.onPause();
    }

    @Override
    public final void onTouchStart() {
        owner.onHideRequest();
    }
}
