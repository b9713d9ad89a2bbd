/*
 * Remove menu that asks the setup activity to drop the stored wifi configuration for the chosen
 * SSID.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.menu.WifiRemoveMenu;

final
class WifiRemoveMenuListener extends WifiRemoveMenu
{
	final CameraWifiSetupActivity owner;

	WifiRemoveMenuListener(CameraWifiSetupActivity owner, Activity activity, String savedSsid)
	{
		super(activity, savedSsid);
		this.owner = owner;
	}

	//@override
	@Override
	public void onRemove(String ssid)
	{
		owner.removeWifiConfiguration(ssid);
	}
}
