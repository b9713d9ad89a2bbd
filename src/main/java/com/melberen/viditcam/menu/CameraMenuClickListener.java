/*
 * Click handler shared by the playback menu's buttons, which are told apart by an Integer view
 * tag. After closing the popup, tags 0 and 1 call the controller's prev and next, 2 asks the
 * player for the current playlist entry, 3 flips started and clears label, and 4 calls showMore.
 */
package com.melberen.viditcam.menu;

import android.view.View;

import com.melberen.videodb.Clip;
import com.melberen.viditcam.app.PlaybackController;

final class CameraMenuClickListener implements View.OnClickListener {

    final PlaybackMenu owner;

    CameraMenuClickListener(final PlaybackMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void onClick(final View view) {
        // Each button using this listener needs an Integer tag; a null tag would throw when
        // unboxed.
        final Integer tag = (Integer) view.getTag();
        this.owner.popup.dismiss();
        switch (tag.intValue()) {
        case 0:
            this.owner.controller.prev();
            break;
        case 1:
            this.owner.controller.next();
            break;
        case 2:
            final PlaybackController controller = this.owner.controller;
            // Nothing is requested when there is no playlist item or no entry at clipPosition.
            if (controller.hasPlaylistItem()) {
                final Clip entryAt = controller.playlistItem.entryAt(controller.clipPosition);
                if (entryAt != null) {
                    controller.clips.getPlayer().requestClip(entryAt);
                    break;
                }
            }
            break;
        case 3:
            final PlaybackController target = this.owner.controller;
            target.started = !target.started;
            target.label = null;
            break;
        case 4:
            this.owner.showMore();
            break;
        }
    }

}
