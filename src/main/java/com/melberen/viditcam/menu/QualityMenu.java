/*
 * Setting menu listing only the quality choices whose bit is set in the device's rate mask, with
 * its channel value preselected. The chosen bit index goes straight to onSelect.
 */
package com.melberen.viditcam.menu;

import android.app.Activity;
import android.content.res.Resources;

import com.my.carcam.R;
import com.melberen.camera.DeviceInfo;

public abstract class QualityMenu extends BaseSettingMenu {

    final int mask;
    final int current;

    public QualityMenu(final Activity activity, final DeviceInfo info) {
        super(activity);

        this.mask = info.rate;
        this.current = info.channel;
    }

    protected abstract void onSelect(int value);

    @Override
    protected final void onItemSelected(final int value) {
        onSelect(value);
    }

    @Override
    public final void show() {
        final Resources resources = activity.getResources();

        final String[] list = resources.getStringArray(R.array.quality);
        // Array entry 0 is never shown. Bit i maps to entry i+1, and mask bits at or above
        // length-1 are ignored.
        for (int i = 0; i < list.length - 1; i++) {
            if ((this.mask & (1 << i)) != 0) {
                addItem(list[i + 1], i);
            }
        }

        setSelection(this.current);

        super.show();
    }
}
