package com.melberen.viditcam.app;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.my.carcam.R;
import com.melberen.camera.CCamSession;
import com.melberen.camera.CameraInfo;
import com.melberen.camera.CameraStore;
import com.melberen.camera.HostEntry;
import com.melberen.common.CameraConnection;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The start screen: the cameras found on the phone's network (connected, then connecting), then
 * the camera networks in reach. A connected camera opens its live picture, the local entry the
 * phone's videos, and a camera network is joined with its saved password or one asked for.
 */
public final class CameraListActivity extends BaseCameraActivity {
	/** what a camera added by name listens on when the name gives no port */
	static final int CONTROL_PORT = 9000;

	CameraListViewHandler cameras;
	/** a refresh that waits to run, after joining a network */
	Runnable pendingRefresh;
	private final Handler handler = new Handler();
	private CameraListWifiStateWatcher watcher;
	private final CameraListCameraListener connectionListener = new CameraListCameraListener(this);
	private final CameraListToggleHandler scanBlink = new CameraListToggleHandler(this);
	private TextView emptyText;

	static CameraStore cameraStore() {
		return ThisApp.getCache();
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.activity_camera_list);
	}

	@Override
	protected final void findViews() {
		ListView list = (ListView) findViewById(R.id.listView1);
		if (cameras == null) {
			cameras = new CameraListViewHandler(this, list);
		}
		list.setAdapter(cameras);
		list.setOnItemClickListener(new CameraListItemClickListener(this));
		findViewById(R.id.btnAdd).setOnClickListener(new CameraListAddClickListener(this));
		findViewById(R.id.btnScan).setOnClickListener(new CameraListScanClickListener(this));
		findViewById(R.id.btnConnect).setOnClickListener(new CameraListConnectClickListener(this));
		findViewById(R.id.btnMenu).setOnClickListener(new CameraListMenuClickListener(this));
		emptyText = (TextView) findViewById(R.id.textView1);
		refreshList();
	}

	@Override
	protected final void bindCamera() {
		watcher = new CameraListWifiStateWatcher(this, this);
		((ThisApp) getApplication()).acquireConnection(connectionListener);
	}

	@Override
	protected final void releaseViews() {
		scanBlink.cancel();
		handler.removeCallbacksAndMessages(null);
		cameras.release();
		watcher.release();
		((ThisApp) getApplication()).removeListener(connectionListener, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		refreshList();
	}

	final void refreshList() {
		cameras.notifyDataSetChanged();
		emptyText.setVisibility(cameras.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/** The phone left its Wi-Fi network: what was in reach is no longer known. */
	final void onDetached(CameraConnection connection) {
		cameras.updateScanResults(null);
		refreshList();
	}

	private static CameraConnection connection(CameraListActivity a) {
		return ((ThisApp) a.getApplication()).getConnection();
	}

	/** A row's second button: a connected camera may join its Wi-Fi network by itself. */
	static void offerAutoConnect(CameraListActivity a, int position) {
		CCamSession session = a.cameras.getCameraAt(position);
		if (session != null && !session.isLocal() && a.cameras.isActive(session)) {
			CameraListOpenTask task = new CameraListOpenTask(a, a, session.getHost(), session.getHostAddress(), true);
			task.setMessage(a.getString(R.string.msg_auto_connect, session.getHost()));
			task.show();
		}
	}

	/** A row's first button: the camera's menu, or for a network the password's. */
	static void showCameraMenu(CameraListActivity a, View anchor, int position) {
		CCamSession session = a.cameras.getCameraAt(position);
		if (session != null) {
			new CameraListMenuTask(a, a, session, session.getHost(), session.getHostAddress()).showAt(anchor);
		} else {
			HostEntry host = a.cameras.getDisconnectedAt(position);
			if (host != null) {
				new CameraListMenuTask(a, a, null, host.name, null).showAt(anchor);
			}
		}
	}

	static void openVideos(CameraListActivity a, CCamSession session) {
		if (session != null) {
			a.openActivity(session, CameraVideoActivity.class);
			ThisApp.transitionForward(a, false);
		}
	}

	static void rebootOrPowerOff(CameraListActivity a, CCamSession session, boolean reboot) {
		if (reboot) {
			session.getConnection().reboot();
		} else {
			session.getConnection().powerOff();
		}
	}

	static void onWifiInfo(CameraListActivity a, CameraInfo info) {
		a.cameras.updateWifiInfo(info);
		a.refreshList();
	}

	static void stopWatching(CameraListActivity a, CameraConnection connection) {
		a.watcher.release();
		a.scanBlink.cancel();
	}

	/** A camera added by name: "host", "host:" or "host:port". An empty name adds nothing. */
	static void addCameraByName(final CameraListActivity a, String name) {
		name = name.trim();
		if (name.length() == 0) {
			return;
		}
		int colon = name.lastIndexOf(':');
		final String host = colon < 0 ? name : name.substring(0, colon);
		final int port = colon < 0 || colon == name.length() - 1 ? CONTROL_PORT : Integer.parseInt(name.substring(colon + 1));
		final String label = name;
		new Thread("resolve") {
			@Override
			public void run() {
				try {
					final InetAddress address = InetAddress.getByName(host);
					a.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onWifiInfo(a, new CameraInfo(address, port, "MelbeRen", label, false));
						}
					});
				} catch (UnknownHostException e) {
					// a name that nothing answers to adds nothing
				}
			}
		}.start();
	}

	/** Joins the phone to a camera's network; the list looks again once it is on it. */
	@SuppressWarnings("deprecation")
	static void joinNetwork(CameraListActivity a, String ssid, String password) {
		WifiManager wifi = (WifiManager) a.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (password.length() == 0) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + password + "\"";
		}
		int id = wifi.addNetwork(config);
		wifi.enableNetwork(id, true);
		a.handler.removeCallbacks(a.pendingRefresh);
		a.pendingRefresh = new CameraListRefreshRunnable(a);
		a.handler.postDelayed(a.pendingRefresh, 3000);
	}

	/** A row tapped: a camera's live picture, the phone's videos, or a network joined. */
	static void openCamera(CameraListActivity a, int position) {
		CCamSession session = a.cameras.getCameraAt(position);
		if (session != null) {
			if (session.isLocal()) {
				a.openActivity(session, CameraVideoActivity.class);
				ThisApp.transitionForward(a, false);
			} else if (a.cameras.isActive(session)) {
				a.openActivity(session, CameraControlActivity.class);
				ThisApp.transitionForward(a, false);
			}
			return;
		}
		HostEntry host = a.cameras.getDisconnectedAt(position);
		if (host != null) {
			String password = cameraStore().getPassword(host.name);
			if (password == null) {
				new CameraListLoginTask(a, a, host.name, null, false).show();
			} else {
				joinNetwork(a, host.name, password);
			}
		}
	}

	static void showSetup(CameraListActivity a, CCamSession session) {
		new CameraListSetupTask(a, a, session).show();
	}

	static void showLogin(CameraListActivity a, String ssid, String password) {
		new CameraListLoginTask(a, a, ssid, password, true).show();
	}

	/** The one camera is on: the scan stops blinking... */
	static void stopScanBlink(CameraListActivity a) {
		a.scanBlink.cancel();
	}

	static void onAttached(CameraListActivity a, CameraConnection connection) {
		a.watcher.startListening(true);
		a.cameras.updateScanResults(connection.getScanResults());
		a.refreshList();
	}

	/** ...and its live picture opens. */
	static void openFirstCamera(CameraListActivity a) {
		openCamera(a, 0);
	}

	static void askCameraName(CameraListActivity a) {
		new CameraListNameTask(a, a, "").show();
	}

	/** The phone's own videos. */
	static void openPhoneVideos(CameraListActivity a) {
		a.openActivity(null, CameraVideoActivity.class);
		ThisApp.transitionForward(a, false);
	}

	/** Looks again: the networks in reach, and the cameras on this one. */
	static void rescan(CameraListActivity a) {
		a.watcher.startListening(true);
		a.scanBlink.schedule(0, true);
		refreshScanResults(a);
	}

	static void openWifiSettings(CameraListActivity a) {
		a.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

	static void clearPendingRefresh(CameraListActivity a) {
		a.pendingRefresh = null;
	}

	static void refreshScanResults(CameraListActivity a) {
		CameraConnection connection = connection(a);
		if (connection != null) {
			connection.poll();
			a.cameras.updateScanResults(connection.getScanResults());
		}
		a.refreshList();
	}
}
