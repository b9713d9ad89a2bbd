/*
 * Row tap handler that starts a preview of the tapped audio file, or only stops playback when the
 * playing row is tapped again.
 */
package com.melberen.viditcam.menu;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;

import com.melberen.common.MediaItem;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final AudioSelectMenu menu;

    ItemClickListener(final AudioSelectMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Computed before playingIndex is reset below. A tap on the playing row gives false, so
        // that tap only stops playback.
        final boolean diff = position != this.menu.playingIndex;

        // stop previous
        if (this.menu.playingIndex >= 0) {
            // The old row is unmarked and playingIndex set to -1 before anything new starts, so
            // this handler leaves at most one row marked.
            this.menu.stopPlayer();
            this.menu.adapter.setPlaying(this.menu.playingIndex, false);
            this.menu.playingIndex = -1;
        }

        if (position >= 0 && diff) {
            final MediaItem item = this.menu.adapter.getItemAt(position);
            if (item != null) {
                // The player is made lazily and reused between taps. Playback starts in
                // PreparedListener once prepareAsync completes.
                if (this.menu.player == null) {
                    this.menu.player = new MediaPlayer();
                    this.menu.player.setOnPreparedListener(new PreparedListener(menu));
                }
                try {
                    this.menu.player.setDataSource(item.path);
                    this.menu.player.prepareAsync();
                } catch (Exception localException) {
                    // A source that can't be played drops the player and marks no row.
                    this.menu.player.release();
                    this.menu.player = null;
                    this.menu.updateButtons();
                    return;
                }
            }

            this.menu.adapter.setPlaying(position, true);
            this.menu.playingIndex = position;
        }

        this.menu.updateButtons();
    }
}
