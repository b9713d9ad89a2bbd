/*
 * List adapter for the audio popup. It shows each MediaItem's title in a recycled row and marks
 * playing items with a highlight background and a visible icon. setItems replaces the whole list
 * and redraws it, and until it runs the count is 0. setPlaying changes one item's flag and
 * repaints only that row if it is on screen, so moving playback needs no full refresh.
 */
package com.melberen.viditcam.menu;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.my.carcam.R;
import com.melberen.common.MediaItem;

import java.util.ArrayList;

final class AudioListAdapter extends BaseAdapter {

    private ArrayList<MediaItem> items;
    private final int highlightColor;
    private final LayoutInflater inflater;
    private final ListView listView;

    public AudioListAdapter(final int highlightColor, final LayoutInflater inflater, final ListView listView) {
        this.highlightColor = highlightColor;
        this.inflater = inflater;
        this.listView = listView;
    }

    /**
     * Both branches set the background and the icon, so a recycled row never keeps the previous
     * item's highlight.
     */
    private void updateRow(final ViewHolder vh, final MediaItem info) {
        if (info.playing) {
            vh.rootView.setBackgroundColor(this.highlightColor);
            vh.iconView.setVisibility(View.VISIBLE);
        } else {
            vh.rootView.setBackgroundColor(Color.TRANSPARENT);
            vh.iconView.setVisibility(View.GONE);
        }
    }

    public final MediaItem getItemAt(final int position) {
        // Needs setItems to have run first, since items is read here without a null check.
        return (position >= 0 && position < this.items.size()) ? this.items.get(position) : null;
    }

    public final void setPlaying(final int position, final boolean is_playing) {
        final MediaItem info = getItemAt(position);
        if (info != null) {
            info.playing = is_playing;

            // Child views are counted from the first visible row, so position 12 with row 10 first
            // visible is child 2. An off-screen row gives null and is drawn with the new flag
            // later by getView.
            final View view = this.listView.getChildAt(position - this.listView.getFirstVisiblePosition());
            if (view != null) {
                updateRow((ViewHolder) view.getTag(), info);
            }
        }
    }

    public final void setItems(final ArrayList<MediaItem> results) {
        this.items = results;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return (this.items == null) ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return (this.items == null || position < 0 || position >= this.items.size()) ? null : this.items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder vh;
        if (view != null) {
            vh = (ViewHolder) view.getTag();
        } else {
            view = this.inflater.inflate(R.layout.item_music_menu, parent, false);
            // The holder keeps the position the row was first inflated for. Reusing the row does
            // not update it.
            vh = new ViewHolder(view, position);
            view.setTag(vh);
            vh.titleView = (TextView) view.findViewById(R.id.textView1);
            vh.iconView = (ImageView) view.findViewById(R.id.imageView1);
        }

        final MediaItem item = this.items.get(position);

        vh.titleView.setText(item.title);
        updateRow(vh, item);

        return view;
    }
}
