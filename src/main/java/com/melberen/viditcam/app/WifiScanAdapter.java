/*
 * Scan result list adapter backed by the setup activity. It reads scan results from the activity's
 * current camera connection and reports a selected row position back.
 */
package com.melberen.viditcam.app;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.widget.ListView;

import com.melberen.common.CameraConnection;

import java.util.List;

final
class WifiScanAdapter extends ScanResultListAdapter
{
	final CameraWifiSetupActivity owner;

	WifiScanAdapter(CameraWifiSetupActivity owner, Context context, ListView listView)
	{
		super(context, listView);
		this.owner = owner;
	}

	//@override
	@Override
	public List<ScanResult> loadScanResults()
	{
		List<ScanResult> resultList;
		CameraConnection wifiMgr;

		resultList = null;
		wifiMgr = owner.wifiHelper.getConnection();

		// With no connection, the adapter gets null rather than an empty list.
		if (wifiMgr != null)
		{
			resultList = wifiMgr.getScanResults();
		}

		return resultList;
	}

	//@override
	@Override
	public void onResultSelected(int position)
	{
		owner.onItemSelected(position);
	}
}
