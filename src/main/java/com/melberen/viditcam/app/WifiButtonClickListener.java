/*
 * Any click on this button asks the setup activity to select a network with a null SSID.
 */
package com.melberen.viditcam.app;

import android.view.View;

final
class WifiButtonClickListener implements View.OnClickListener
{
	final CameraWifiSetupActivity owner;

	WifiButtonClickListener(CameraWifiSetupActivity owner)
	{
		this.owner = owner;
	}

	//@override
	@Override
   	public void onClick(View view)
	{
		owner.selectNetwork(null);
   	}
}
