/*
 * Wifi list menu whose chosen SSID goes straight to the setup activity's network selection.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.menu.WifiListMenu;

final
class WifiListMenuListener extends WifiListMenu
{
	final CameraWifiSetupActivity owner;

	WifiListMenuListener(CameraWifiSetupActivity owner, Activity activity, ThisApp app)
	{
		super(activity, app);
		this.owner = owner;
	}

	//@override
	@Override
	protected void onWifiSelected(String ssid)
	{
		owner.selectNetwork(ssid);
	}
}
