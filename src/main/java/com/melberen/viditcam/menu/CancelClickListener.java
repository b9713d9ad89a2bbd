/*
 * Cancel button handler: cancels the media scan, stops any preview and closes the popup without
 * calling onSelect.
 */
package com.melberen.viditcam.menu;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final AudioSelectMenu menu;

    CancelClickListener(final AudioSelectMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(final View view) {
        this.menu.scanTask.cancel();
        this.menu.stopPlayer();
        this.menu.popup.dismiss();
    }
}
