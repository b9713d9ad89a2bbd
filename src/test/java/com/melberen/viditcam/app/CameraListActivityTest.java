/*
 * Runs CameraListActivity over Robolectric's WiFi and NSD shadows: the device is joined to
 * HomeNet, and a scan shows Carcam-1234 and HomeNet. announce plays the part of service discovery
 * by calling the listeners the screen registered for "_ccam._tcp.", passing the StandInCamera's
 * loopback address and port. Tests then act through list rows, the camera popup menu and
 * AlertDialogs, and check started screens, camera fields and WifiManager's saved networks. Dialogs
 * and popups appear through the main looper, so the helpers idle it before looking for them.
 */
package com.melberen.viditcam.app;

import static com.melberen.viditcam.app.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.my.carcam.R;
import com.melberen.camera.CCamSession;

import java.net.InetAddress;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraListActivityTest {
	private StandInCamera camera;
	private WifiManager wifi;
	private CameraListActivity screen;

	@Before
	public void start() throws Exception {
		camera = new StandInCamera(0);
		Context app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// Android reports SSIDs in double quotes, so the shadow is given the quoted form.
		shadowOf(info).setSSID("\"HomeNet\"");
		shadowOf(info).setNetworkId(1);
		shadowOf(wifi).setConnectionInfo(info);
		// Carcam-1234 shows up as the first row, titled "Not connected" before any camera is
		// found.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Carcam-1234", "00:11", "", -40, 2412),
				ShadowScanResult.newInstance("HomeNet", "00:12", "", -60, 2437)));
		// setup() takes the activity through create, start and resume, so discovery is already
		// registered.
		screen = Robolectric.buildActivity(CameraListActivity.class).setup().get();
	}

	@After
	public void stop() throws Exception {
		ThisApp.getCache().shutdown();
		camera.close();
	}


	/** The network answers the list's search with the stand-in camera, as NSD would. */
	static void announce(CameraListActivity screen, StandInCamera camera, String name) {
		NsdManager nsd = (NsdManager) screen.getSystemService(Context.NSD_SERVICE);
		NsdServiceInfo found = new NsdServiceInfo();
		found.setServiceName(name);
		found.setServiceType("_ccam._tcp.");
		// Found first, resolved second: the screen creates a resolve listener for the found
		// service, and only those listeners get the resolved host and port.
		for (NsdManager.DiscoveryListener listener : shadowOf(nsd).getDiscoveryListeners("_ccam._tcp.")) {
			listener.onServiceFound(found);
		}
		NsdServiceInfo resolved = new NsdServiceInfo();
		resolved.setServiceName(name);
		resolved.setServiceType("_ccam._tcp.");
		resolved.setHost(InetAddress.getLoopbackAddress());
		resolved.setPort(camera.port());
		for (NsdManager.ResolveListener listener : shadowOf(nsd).getResolveListeners(found)) {
			listener.onServiceResolved(resolved);
		}
	}

	private View row(int position) {
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		// Builds the row view straight from the adapter, so titles can be read without laying out
		// the list.
		return list.getAdapter().getView(position, null, list);
	}

	private String title(int position) {
		return ((TextView) row(position).findViewById(R.id.dialogTitle)).getText().toString();
	}

	private CCamSession found() throws Exception {
		announce(screen, camera, "carcam");
		// The row title changes from the service name to the camera's own name once it has
		// connected.
		await(() -> screen.cameras.getOnlineCount() == 1 && title(0).equals("Stand-in camera"));
		return screen.cameras.getCameraAt(0);
	}

	private static AlertDialog dialog() {
		// Idling first lets a dialog posted to the main looper be shown before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void confirm() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View menuButton(int id) {
		shadowOf(Looper.getMainLooper()).idle();
		// Menu buttons are found in the content view of the latest PopupWindow.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private void openMenu(int position) {
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		CameraListActivity.showCameraMenu(screen, list, position);
	}

	private String nextScreen() {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startsOnTheListWhereTheFoundCameraConnectsAndBlinksWhileRecording() throws Exception {
		// Set before discovery, so the camera is recording from its first status, which starts the
		// blink task.
		camera.mode = 3;
		// NSD resolves one service at a time: one refused meanwhile is asked for again
		NsdManager nsd = (NsdManager) screen.getSystemService(Context.NSD_SERVICE);
		NsdServiceInfo other = new NsdServiceInfo();
		other.setServiceName("other");
		other.setServiceType("_ccam._tcp.");
		shadowOf(nsd).getDiscoveryListeners("_ccam._tcp.").get(0).onServiceFound(other);
		// After FAILURE_ALREADY_ACTIVE the screen asks again, so one second later a second resolve
		// listener exists for the same service.
		shadowOf(nsd).getResolveListeners(other).get(0).onResolveFailed(other, NsdManager.FAILURE_ALREADY_ACTIVE);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(2, shadowOf(nsd).getResolveListeners(other).size());
		found();
		await(() -> screen.cameras.blinkTask != null);
	}

	@Test
	public void tappedCameraOpensItsLivePictureAndItsMenuItsScreens() throws Exception {
		found();
		// Drains the started-activity queue, so the next check sees only the activity opened by
		// the tap.
		while (shadowOf(screen).getNextStartedActivity() != null) {
			// the one camera that connects opens by itself
		}
		((ListView) screen.findViewById(R.id.listView1)).performItemClick(row(0), 0, 0);
		assertEquals(CameraControlActivity.class.getName(), nextScreen());
		openMenu(0);
		menuButton(R.id.btnBrowseVideo).performClick();
		assertEquals(CameraVideoActivity.class.getName(), nextScreen());
		openMenu(0);
		menuButton(R.id.btnSetup).performClick();
		assertEquals(CameraSetupActivity.class.getName(), nextScreen());
		openMenu(0);
		menuButton(R.id.btnWifiMode).performClick();
		// The second choice in the Wi-Fi mode dialog sets wifiMode 1 on the camera.
		shadowOf(dialog()).clickOnItem(1);
		await(() -> camera.wifiMode == 1);
	}

	@Test
	public void restartDropsTheCameraUntilFoundAgainAndPowerOffDropsIt() throws Exception {
		found();
		openMenu(0);
		// Restart takes the camera offline, and announcing it again brings it back.
		menuButton(R.id.btnReboot).performClick();
		await(() -> screen.cameras.getOnlineCount() == 0);
		found();
		openMenu(0);
		// After power off, a new announcement within two seconds still leaves no camera online.
		menuButton(R.id.btnPowerOff).performClick();
		await(() -> screen.cameras.getOnlineCount() == 0);
		announce(screen, camera, "carcam");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(0, screen.cameras.getOnlineCount());
	}

	@Test
	public void cameraNetworkIsJoinedWithItsSavedPassword() throws Exception {
		assertEquals("Not connected", title(0));
		((ListView) screen.findViewById(R.id.listView1)).performItemClick(row(0), 0, 0);
		((EditText) dialog().findViewById(R.id.editText2)).setText("secret");
		// Confirming saves the password for Carcam-1234 and adds a network whose preSharedKey is
		// the password in quotes.
		confirm();
		assertEquals("secret", CameraListActivity.cameraStore().getPassword("Carcam-1234"));
		WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"secret\"", joined.preSharedKey);

		ShadowAlertDialog.reset();
		((ListView) screen.findViewById(R.id.listView1)).performItemClick(row(0), 0, 0);
		// With a saved password, a second tap opens no dialog, and a second configured network is
		// added.
		assertNull(dialog());
		assertEquals(2, wifi.getConfiguredNetworks().size());

		openMenu(0);
		// The change-password dialog starts from the saved value; saving an empty one stores ""
		// and adds no network.
		menuButton(R.id.btnChangePassword).performClick();
		EditText password = (EditText) dialog().findViewById(R.id.editText2);
		assertEquals("secret", password.getText().toString());
		password.setText("");
		confirm();
		assertEquals("", CameraListActivity.cameraStore().getPassword("Carcam-1234"));
		assertEquals(2, wifi.getConfiguredNetworks().size());
	}

	@Test
	public void cameraAddedByNameIsListedAndRescanFindsTheCameraAgain() throws Exception {
		// An empty name and a host with no port after the colon are confirmed first; the camera is
		// then found under the full host:port key.
		screen.findViewById(R.id.btnAdd).performClick();
		confirm();
		screen.findViewById(R.id.btnAdd).performClick();
		((EditText) dialog().findViewById(R.id.editText1)).setText("127.0.0.1:");
		confirm();
		screen.findViewById(R.id.btnAdd).performClick();
		((EditText) dialog().findViewById(R.id.editText1)).setText("127.0.0.1:" + camera.port());
		confirm();
		await(() -> screen.cameras.findCameraByKey("127.0.0.1:" + camera.port(), "127.0.0.1") != null);
		assertNotNull(screen.cameras.getCameraAt(0));

		// After it is removed, a rescan and a new announcement list it again under its service
		// name.
		screen.cameras.removeCamera(screen.cameras.getCameraAt(0));
		screen.findViewById(R.id.btnScan).performClick();
		announce(screen, camera, "carcam");
		await(() -> screen.cameras.getOnlineCount() == 1 && screen.cameras.findCameraByKey("carcam", "127.0.0.1") != null);
	}
}
