/*
 * Connect menu that hands a confirmed SSID and password to the setup activity only while it has a
 * camera session, dropping them otherwise. Cancel is always reported.
 */
package com.melberen.viditcam.app;

import android.app.Activity;

import com.melberen.viditcam.menu.WifiConnectMenu;

final
class WifiConnectMenuListener extends WifiConnectMenu
{
	final CameraWifiSetupActivity owner;

	WifiConnectMenuListener(CameraWifiSetupActivity owner, Activity activity, String savedSsid)
	{
		super(activity, savedSsid);
		this.owner = owner;
	}

	//@override
	@Override
	public void onConfirm(String ssid, String password)
	{
		if (owner.cameraSession != null)
		{
			owner.onConnect(ssid, password);
		}
	}

	//@override
	@Override
	public void onCancel()
	{
		owner.onCancelConnect();
	}
}
