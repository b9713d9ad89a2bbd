/*
 * Setting menu that lists the marked list first and then each non-null playlist, with each row's
 * title showing its entry count or an empty-list text. A tap only records the value; onSelect gets
 * it on confirm, with -1 for the marked list and the playlist's position otherwise. The marked
 * list is preselected.
 */
package com.melberen.viditcam.menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.my.carcam.R;
import com.melberen.videodb.ClipStore;
import com.melberen.videodb.Playlist;
import com.melberen.videodb.PlaylistList;
import com.melberen.viditcam.app.PlaybackController;
import com.melberen.viditcam.app.PlaylistLabels;

public abstract class PlaylistMenu extends BaseSettingMenu {

    private final PlaybackController player;
    private Context context;
    /**
     * -1 until a row is tapped. Because that is the marked list's value, confirming without a tap
     * passes -1.
     */
    private int selected;

    protected abstract void onSelect(int index);

    public PlaylistMenu(final Activity activity, final PlaybackController player) {
        super(activity);
        this.context = activity;
        this.player = player;
        this.selected = -1;
    }

    @Override
    protected final void onItemSelected(final int index) {
        this.selected = index;
    }

    @Override
    protected final void onConfirm() {
        onSelect(this.selected);
    }

    private void addEntry(final Resources resources, final int res_title, final int list_id, final ClipStore entrySet) {
        // A null store counts as empty and gets the same text as a store with zero entries.
        int count = entrySet != null ? entrySet.count() : 0;

        String s;
        if (entrySet != null && count != 0) {
            s = Integer.toString(count);
        } else {
            s = PlaylistLabels.getEmptyListText(this.context);
        }

        String title = resources.getString(res_title);
        // Playlists get 1-based numbers: list id 0 becomes the playlist label followed by 1, then
        // " (5)" when it holds five entries.
        if (list_id >= 0) {
            title += Integer.toString(list_id + 1);
        }

        title += " (";
        title += s;
        title += ")";

        addItem(title, list_id);
    }

    @Override
    public final void show() {
        final Resources resources = this.context.getResources();

        this.addEntry(resources, R.string.sel_marked_list, -1, this.player.clips.getClipSet(1));
        setSelection(-1);

        final PlaylistList playlistList = this.player.clips.getClipSetList();
        for (int i = 0; i < playlistList.playlists.size(); i++) {
            final Playlist playlist = playlistList.playlists.get(i);
            // Null playlists are skipped but i still advances, so the remaining playlists keep
            // their list positions as values.
            if (playlist != null) {
                this.addEntry(resources, R.string.sel_playlist, i, playlist.entries);
            }
        }

        setTitle(R.string.title_mark);

        setButtons(2);
        needConfirm = true;

        super.show();
    }

}
