/*
 * Confirmation menu for removing a saved Wi-Fi network. The message is a string resource formatted
 * with the SSID, and confirming passes that SSID to onRemove.
 */
package com.melberen.viditcam.menu;

import android.app.Activity;

import com.my.carcam.R;

import java.util.Locale;

public abstract class WifiRemoveMenu extends BaseMenu {

    private String ssid;

    public WifiRemoveMenu(final Activity activity, final String ssid) {
        super(activity);

        this.ssid = ssid;

        final String msg = this.activity.getResources().getString(R.string.msg_remove_wifi_ap);
        // Locale.US makes the formatting the same whatever the device locale is.
        setMessage(String.format(Locale.US, msg, this.ssid));

        setButtons(2);
    }

    public abstract void onRemove(String ssid);

    @Override
    protected final void onConfirm() {
        onRemove(this.ssid);
    }

}
