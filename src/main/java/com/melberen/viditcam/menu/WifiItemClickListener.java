package com.melberen.viditcam.menu;

import android.view.View;
import android.widget.AdapterView;

/** A network picked from the list closes the menu and is handed on. */
final class WifiItemClickListener implements AdapterView.OnItemClickListener {
	final WifiListMenu menu;

	WifiItemClickListener(WifiListMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String ssid = menu.adapter.getSsid(position);
		menu.close();
		menu.onWifiSelected(ssid);
	}
}
