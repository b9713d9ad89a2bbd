/*
 * Starts the menu's current player once async preparation finishes, unless stopPlayer has cleared
 * it in the meantime.
 */
package com.melberen.viditcam.menu;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

    final AudioSelectMenu menu;

    PreparedListener(final AudioSelectMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        if (this.menu.player != null) {
            this.menu.player.start();
        }
    }
}
