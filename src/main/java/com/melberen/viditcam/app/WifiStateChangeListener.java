/*
 * Passes each connection attach to the setup activity as a network state change; detach events are
 * ignored.
 */
package com.melberen.viditcam.app;

import com.melberen.common.CameraConnection;

final 
class WifiStateChangeListener implements StateChangeListener
{
	final CameraWifiSetupActivity owner;

	WifiStateChangeListener(CameraWifiSetupActivity owner)
	{
		this.owner = owner;
	}

	//@override
	@Override
	public void onAttach(CameraConnection wifiMgr)
	{
		owner.onNetworkStateChanged(wifiMgr);
	}

	//@override
	@Override
	public void onDetach(CameraConnection wifiMgr)
	{
	}
}
