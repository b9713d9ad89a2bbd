/*
 * Apply button handler: it cancels the scan, stops the preview, closes the popup and then reports
 * the playing row's path.
 */
package com.melberen.viditcam.menu;

import android.view.View;

import com.melberen.common.MediaItem;

final class ApplyClickListener implements View.OnClickListener {

    final AudioSelectMenu menu;

    ApplyClickListener(final AudioSelectMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(final View view) {
        this.menu.scanTask.cancel();
        this.menu.stopPlayer();
        this.menu.popup.dismiss();

        // stopPlayer leaves playingIndex unchanged, so the row that was last playing is still
        // known here.
        if (this.menu.playingIndex >= 0) {
            final MediaItem item = this.menu.adapter.getItemAt(this.menu.playingIndex);
            if (item != null) {
                this.menu.onSelect(item.path);
            }
        }
    }
}
