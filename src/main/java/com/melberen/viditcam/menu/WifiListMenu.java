/*
 * Dialog menu that lists Wi-Fi networks from the current scan results and reports a picked SSID
 * through onWifiSelected. show sets the title, layout and buttons before the base show.
 * onCreateContent gets a connection from the app with this menu's listener, fills the adapter and
 * hooks row taps. onDismiss removes that listener from the app again.
 */
package com.melberen.viditcam.menu;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.my.carcam.R;
import com.melberen.common.CameraConnection;
import com.melberen.viditcam.app.StateChangeListener;
import com.melberen.viditcam.app.ThisApp;

import java.util.List;

public abstract class WifiListMenu extends BaseMenu {

    private final ThisApp app;
    final LayoutInflater inflater;
    final WifiAdapter adapter;
    private ListView list;

    protected abstract void onWifiSelected(String ssid);

    public WifiListMenu(final Activity activity, final ThisApp app) {
        super(activity);

        this.app = app;
        this.inflater = activity.getLayoutInflater();
        this.adapter = new WifiAdapter(this);
    }

    @Override
    protected final void onCreateContent(final MenuItemHolder item, final View dialog) {
        item.init();
        this.list = (ListView) dialog.findViewById(R.id.listView1);

        // get access to wifi connection and scan results
        final CameraConnection conn = this.app.acquireConnection(this.listener);
        // Results are read once, here, while the dialog content is built.
        final List<ScanResult> results = conn.getScanResults();

        this.adapter.setResults(results);
        this.list.setAdapter(adapter);
        this.list.setOnItemClickListener(new WifiItemClickListener(this));
    }

    @Override
    public final void show() {
        setTitle(R.string.title_select_wifi);
        setContentLayout(R.layout.dialog_wifi_list);

        setButtons(4);

        super.show();
    }

    @Override
    protected final void onDismiss() {
        this.app.removeListener(this.listener, false);
    }

    /**
     * This same listener object is passed to acquireConnection and later to removeListener, so
     * removal matches what was added.
     */
    final StateChangeListener listener = new WifiListener(this);
}
