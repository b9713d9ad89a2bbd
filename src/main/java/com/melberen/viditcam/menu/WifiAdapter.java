/*
 * List adapter for WifiListMenu that shows scan results as SSID strings, one TextView row each,
 * inflated through the menu's LayoutInflater. setResults rebuilds the list in scan order and
 * redraws it.
 */
package com.melberen.viditcam.menu;

import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.carcam.R;
import com.melberen.common.Dimens;

import java.util.ArrayList;
import java.util.List;

final class WifiAdapter extends BaseAdapter {

    ArrayList<String> ssids = new ArrayList<String>();

    final WifiListMenu owner;

    WifiAdapter(final WifiListMenu wifiListMenu) {
        owner = wifiListMenu;
    }

    /**
     * No bounds check, so the position must lie within the current list.
     */
    public final String getSsid(final int position) {
        return this.ssids.get(position);
    }

    public final void setResults(final List<ScanResult> scanResults) {
        this.ssids.clear();

        for (ScanResult scanResult : scanResults) {
            String ssid = Dimens.normalizeSsid(scanResult.SSID);
            // Results that normalizeSsid turns into null are left out, so list positions can
            // differ from scan positions. Duplicates are kept.
            if (ssid != null) {
                this.ssids.add(ssid);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.ssids.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.ssids.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            // The root of the row layout must be a TextView, since the whole row is cast to one
            // below.
            view = this.owner.inflater.inflate(R.layout.item_wifi_list_2, parent, false);
        }

        ((TextView) view).setText(this.ssids.get(position));

        return view;
    }

}
