/*
 * MediaQuery subclass for AudioSelectMenu that hands its MediaItem results to the menu's adapter,
 * which replaces whatever the list showed.
 */
package com.melberen.viditcam.menu;

import android.content.ContentResolver;

import com.melberen.common.MediaItem;
import com.melberen.common.MediaQuery;

import java.util.ArrayList;

final class MediaScanTask extends MediaQuery {

    final AudioSelectMenu menu;

    MediaScanTask(final AudioSelectMenu menu, final ContentResolver resolver) {
        super(resolver);
        this.menu = menu;
    }

    @Override
    public final void onResult(final ArrayList<MediaItem> results) {
        this.menu.adapter.setItems(results);
    }

}
