/*
 * Runs on every dismissal, whatever closed the popup. It cancels and clears the scan task so show
 * can start a fresh one, and it stops the preview player.
 */
package com.melberen.viditcam.menu;

import android.widget.PopupWindow;

final class DismissListener implements PopupWindow.OnDismissListener {

    final AudioSelectMenu menu;

    DismissListener(final AudioSelectMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onDismiss() {
        if (this.menu.scanTask != null) {
            this.menu.scanTask.cancel();
            this.menu.scanTask = null;
        }

        this.menu.stopPlayer();
    }
}
