/*
 * Setting menu listing the resolutions whose bit is set in the device's flags mask, preselecting
 * its quality value and passing the chosen bit index to onSelect.
 */
package com.melberen.viditcam.menu;

import android.app.Activity;
import android.content.res.Resources;

import com.my.carcam.R;
import com.melberen.camera.DeviceInfo;

public abstract class ResolutionMenu extends BaseSettingMenu {

    /**
     * Bit positions in the order their rows appear, which sets the display order apart from the
     * bit order.
     */
    static final int[] order = new int[] { 5, 4, 1, 0, 8, 3, 2, 7, 6 };

    final int mask;
    final int current;

    public ResolutionMenu(final Activity activity, final DeviceInfo info) {
        super(activity);

        this.mask = info.flags;
        this.current = info.quality;
    }

    protected abstract void onSelect(int value);

    @Override
    protected final void onItemSelected(final int value) {
        onSelect(value);
    }

    @Override
    public final void show() {
        final Resources resources = activity.getResources();

        final String[] list = resources.getStringArray(R.array.resolution);
        // For each bit o, taken in that order, the row text is entry o+1. With mask 0x30 (bits 4
        // and 5), entry 6 is listed before entry 5.
        for (int i = 0; i < order.length; i++) {
            final int o = order[i];

            if ((this.mask & (1 << o)) != 0) {
                addItem(list[o + 1], o);
            }
        }

        setSelection(current);

        super.show();
    }
}
