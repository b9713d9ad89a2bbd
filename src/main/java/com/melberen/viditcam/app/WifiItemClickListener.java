/*
 * Forwards a tap on a scan result row, with its view and position, to the setup activity's scan
 * adapter.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.widget.AdapterView;

final
class WifiItemClickListener implements AdapterView.OnItemClickListener
{
	final CameraWifiSetupActivity owner;

	WifiItemClickListener(CameraWifiSetupActivity owner)
	{
		this.owner = owner;
	}

	//@override
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		owner.scanAdapter.handleItemClick(view, position);
	}
}
