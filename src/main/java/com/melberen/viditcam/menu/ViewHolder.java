/*
 * Caches a row's root, icon and title views on the row's tag, so AudioListAdapter finds them again
 * without searching when the row is reused.
 */
package com.melberen.viditcam.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

    public final View rootView;
    public final int position;
    public ImageView iconView;
    public TextView titleView;

    public ViewHolder(final View view, final int position) {
        this.rootView = view;
        this.position = position;
    }
}
