/*
 * Setting menu that offers only the colour modes whose bit is set in the device's pan mask,
 * preselects its lockState value and passes the chosen value straight to onSelect.
 */
package com.melberen.viditcam.menu;

import android.app.Activity;
import android.content.res.Resources;

import com.my.carcam.R;
import com.melberen.camera.DeviceInfo;

public abstract class ColorModeMenu extends BaseSettingMenu {

    private final int mask;
    private final int current;

    protected abstract void onSelect(int value);

    public ColorModeMenu(final Activity activity, final DeviceInfo info) {
        super(activity);
        this.mask = info.pan;
        this.current = info.lockState;
    }

    @Override
    protected final void onItemSelected(final int value) {
        onSelect(value);
    }

    @Override
    public final void show() {
        final Resources resources = activity.getResources();
        final String[] list = resources.getStringArray(R.array.colormode);
        // Array entry 0 is never shown. Bit i lists entry i+1 with value i, so mask 5 (bits 0 and
        // 2) lists entries 1 and 3 with values 0 and 2.
        for (int i = 0; i < list.length - 1; i++) {
            if ((this.mask & (1 << i)) != 0) {
                addItem(list[i + 1], i);
            }
        }

        setSelection(this.current);

        super.show();
    }

}
