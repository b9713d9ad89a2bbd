/*
 * Lets the user pick networks for a camera to join and remove networks the camera keeps.
 * bindCamera takes hold of the app's connection with stateListener, fills the scan list and, when
 * a camera is there, subscribes sessionListener and asks the camera for its list. A network picked
 * or typed in goes to the camera with its password in onConnect. releaseViews undoes both
 * subscriptions.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.my.carcam.R;
import com.melberen.camera.CCamSession;
import com.melberen.common.CameraConnection;
import com.melberen.common.Dimens;

/**
 * The networks a camera joins as a Wi-Fi client: the phone's scan lists those in reach, and a
 * network with its password is sent to the camera; the camera's own list shows what it keeps,
 * and a network there can be removed.
 */
public final class CameraWifiSetupActivity extends BaseCameraActivity {
	CCamSession cameraSession;
	WifiScanAdapter scanAdapter;
	ThisApp wifiHelper;
	private final WifiSessionAdapter sessionListener = new WifiSessionAdapter(this);
	private final WifiStateChangeListener stateListener = new WifiStateChangeListener(this);
	private ArrayAdapter<String> saved;
	private TextView stateText;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.activity_camera_wifi_setup);
	}

	@Override
	protected final void findViews() {
		ListView scanList = (ListView) findViewById(R.id.listView1);
		scanAdapter = new WifiScanAdapter(this, this, scanList);
		scanList.setOnItemClickListener(new WifiItemClickListener(this));
		ListView savedList = (ListView) findViewById(R.id.listView2);
		saved = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		savedList.setAdapter(saved);
		savedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new WifiRemoveMenuListener(CameraWifiSetupActivity.this, CameraWifiSetupActivity.this, saved.getItem(position)).show();
			}
		});
		findViewById(R.id.btnOther).setOnClickListener(new WifiButtonClickListener(this));
		findViewById(R.id.btnList).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new WifiListMenuListener(CameraWifiSetupActivity.this, CameraWifiSetupActivity.this, wifiHelper).show();
			}
		});
		stateText = (TextView) findViewById(R.id.textView1);
	}

	@Override
	protected final void bindCamera() {
		wifiHelper = (ThisApp) getApplication();
		wifiHelper.acquireConnection(stateListener);
		scanAdapter.refresh();
		cameraSession = getCamera();
		if (cameraSession != null) {
			cameraSession.addListener(sessionListener);
			cameraSession.getConnection().requestDeviceList();
		}
		updateState();
	}

	@Override
	protected final void releaseViews() {
		closeSession();
		wifiHelper.removeListener(stateListener, false);
	}

	final void onNetworkStateChanged(CameraConnection connection) {
		// A change in the phone's network state rescans the list of networks in reach.
		scanAdapter.refresh();
	}

	final void onItemSelected(int position) {
		selectNetwork(Dimens.normalizeSsid(scanAdapter.getItem(position).SSID));
	}

	/** Asks for the password of this network; null lets the name be typed too. */
	final void selectNetwork(String ssid) {
		new WifiConnectMenuListener(this, this, ssid).show();
	}

	final void onConnect(String ssid, String password) {
		cameraSession.getConnection().sendText(ssid, password);
		// RESULT_OK tells the caller a network was sent. The status line names that network until
		// updateState writes over it, as onCancelConnect does.
		setResult(RESULT_OK);
		stateText.setText(getString(R.string.msg_wifi_sent, ssid));
	}

	final void onCancelConnect() {
		updateState();
	}

	final void removeWifiConfiguration(String ssid) {
		// Without a camera nothing is sent and the row stays in the list.
		if (cameraSession != null) {
			cameraSession.getConnection().setLabel(ssid);
			saved.remove(ssid);
		}
	}

	/** One network of the camera's list. */
	final void onMessageReceived(String ssid) {
		// A name already listed is not added again, so a list that is reported twice still shows
		// each network once.
		if (saved.getPosition(ssid) < 0) {
			saved.add(ssid);
		}
	}

	final void closeSession() {
		if (cameraSession != null) {
			cameraSession.removeListener(sessionListener);
			cameraSession = null;
		}
	}

	final void updateState() {
		// Both buttons work only while a camera is bound.
		stateText.setText(cameraSession != null ? R.string.msg_wifi_pick : R.string.msg_camera_gone);
		findViewById(R.id.btnOther).setEnabled(cameraSession != null);
		findViewById(R.id.btnList).setEnabled(cameraSession != null);
	}
}
