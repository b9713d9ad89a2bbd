package com.melberen.viditcam.app;

import static com.melberen.viditcam.app.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.my.carcam.R;
import com.melberen.camera.CCamSession;
import com.melberen.camera.CameraInfo;
import com.melberen.camera.DeviceInfo;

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

import standin.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {
	private StandInCamera camera;
	private CCamSession session;

	@Before
	public void connect() throws Exception {
		camera = new StandInCamera(0);
		ThisApp.getCache().updateWifiInfo(new CameraInfo(InetAddress.getLoopbackAddress(), camera.port(), "MelbeRen", "carcam", false));
		// Only this camera is registered, and the cache is shut down after each test, so index 0
		// is its session.
		session = ThisApp.getCache().getConnectingCameras().get(0);
		DeviceInfo status = CCamSession.statusOf(session);
		// Screens opened before these status values arrive would show empty settings, so the wait
		// comes first.
		await(() -> status.name.length() > 0 && status.lockState == 0 && status.height == 3 && status.volume == 1);
	}

	@After
	public void close() throws Exception {
		ThisApp.getCache().shutdown();
		camera.close();
	}


	/**
	 * Idles first, so a dialog posted by the last click is shown.
	 */
	private static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void pick(int item) {
		shadowOf(dialog()).clickOnItem(item);
	}

	private static void confirm(int button) {
		dialog().getButton(button).performClick();
		// Idles so the button handler's posted work runs before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(BaseCameraActivity a, int id) {
		// The id must name a TextView, or the cast throws ClassCastException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void setupScreenShowsAndChangesEachSetting() throws Exception {
		CameraSetupActivity setup = Screens.open(session, CameraSetupActivity.class);
		assertEquals("Stand-in camera", text(setup, R.id.textName));
		assertEquals("Medium", text(setup, R.id.textBitrate));
		assertEquals("1080p 30 fps", text(setup, R.id.textFrameRate));

		setup.findViewById(R.id.rowName).performClick();
		((EditText) dialog().findViewById(R.id.editText1)).setText("Never");
		// The negative button must discard "Never"; the next name contains a double quote, which
		// must reach the camera unchanged.
		confirm(DialogInterface.BUTTON_NEGATIVE);
		setup.findViewById(R.id.rowName).performClick();
		((EditText) dialog().findViewById(R.id.editText1)).setText("12\" dash");
		confirm(DialogInterface.BUTTON_POSITIVE);
		// Confirming the time row sets the camera clock, which must then lie within 60 s of the
		// phone's.
		setup.findViewById(R.id.rowTime).performClick();
		confirm(DialogInterface.BUTTON_POSITIVE);
		setup.findViewById(R.id.rowBitrate).performClick();
		pick(2);
		setup.findViewById(R.id.rowFrameRate).performClick();
		pick(0);
		setup.findViewById(R.id.rowLock).performClick();
		pick(1);
		setup.findViewById(R.id.rowMode).performClick();
		pick(0);
		setup.findViewById(R.id.rowAudio).performClick();
		pick(1);
		setup.findViewById(R.id.rowQuality).performClick();
		pick(2);
		setup.findViewById(R.id.rowSize).performClick();
		pick(2);
		setup.findViewById(R.id.radio1).performClick();
		// Waits for the last change, the size radio, together with the name and the enabled flag,
		// since each setting is sent to the camera asynchronously.
		await(() -> text(setup, R.id.textSize).equals("5 minutes") && text(setup, R.id.textName).equals("12\" dash")
				&& CCamSession.statusOf(session).enabled);
		assertEquals("12\" dash", camera.name);
		assertTrue(Math.abs(camera.clockSeconds - System.currentTimeMillis() / 1000) < 60);
		assertEquals("High", text(setup, R.id.textBitrate));
		// Besides the label, the raw value stored at setting index 2 is checked; index 7 is
		// checked the same way below.
		assertEquals(2, (int) camera.settings.get(2));
		assertEquals("1080p 60 fps", text(setup, R.id.textFrameRate));
		assertEquals("Vivid", text(setup, R.id.textLock));
		assertEquals("Normal", text(setup, R.id.textMode));
		assertEquals(0, (int) camera.settings.get(7));
		assertEquals("Off", text(setup, R.id.textAudio));
		assertEquals("Low", text(setup, R.id.textQuality));
		assertTrue(camera.enabled);

		// Dropping the connection must close the setup screen.
		camera.drop();
		await(() -> setup.isFinishing());
	}

	@Test
	public void overlayScreenTogglesEachBitAndClearsWhenCameraGoes() throws Exception {
		CameraSetupActivity setup = Screens.open(session, CameraSetupActivity.class);
		setup.findViewById(R.id.rowOverlay).performClick();
		// The overlay screen opens from the intent that the setup screen started.
		CameraOverlaySetupActivity overlay = Robolectric.buildActivity(CameraOverlaySetupActivity.class,
				shadowOf(setup).getNextStartedActivity()).setup().get();
		CheckBox date = (CheckBox) overlay.findViewById(R.id.overlay1);
		CheckBox position = (CheckBox) overlay.findViewById(R.id.overlay4);
		date.performClick();
		await(() -> CCamSession.statusOf(session).gain == 1);
		position.performClick();
		await(() -> position.isChecked() && date.isChecked());
		// After both boxes are checked, the camera must hold 5 in setting 11; unchecking the date
		// then leaves only the position box checked.
		assertEquals(5, (int) camera.settings.get(11));
		date.performClick();
		await(() -> !date.isChecked() && position.isChecked());

		camera.drop();
		// When the camera goes, every box is cleared and disabled.
		await(() -> !position.isChecked() && !position.isEnabled());
	}

	@Test
	public void wifiScreenSendsAndRemovesNetworks() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Three scan results yield two rows; the quoted "Cafe" must reach the camera as Cafe,
		// without the quotes.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("\"Cafe\"", "00:11", "", -50, 2412),
				ShadowScanResult.newInstance("Garage", "00:12", "", -70, 2437), ShadowScanResult.newInstance("", "00:13", "", -80, 2462)));
		CameraWifiSetupActivity screen = Screens.open(session, CameraWifiSetupActivity.class);
		ListView scans = (ListView) screen.findViewById(R.id.listView1);
		ListView saved = (ListView) screen.findViewById(R.id.listView2);
		assertEquals(2, scans.getAdapter().getCount());
		await(() -> saved.getAdapter().getCount() == 2);

		shadowOf(scans).performItemClick(0);
		((EditText) dialog().findViewById(R.id.editText2)).setText("say \"hi\"");
		confirm(DialogInterface.BUTTON_POSITIVE);
		// The first Other dialog is confirmed with no name and adds nothing; the second adds "Open
		// net" with an empty password, so the saved list goes from 2 to 4.
		screen.findViewById(R.id.btnOther).performClick();
		confirm(DialogInterface.BUTTON_POSITIVE);
		screen.findViewById(R.id.btnOther).performClick();
		((EditText) dialog().findViewById(R.id.editText1)).setText("Open net");
		confirm(DialogInterface.BUTTON_POSITIVE);
		await(() -> camera.wifiPasswords.containsKey("Open net") && saved.getAdapter().getCount() == 4);
		assertEquals("say \"hi\"", camera.wifiPasswords.get("Cafe"));
		assertEquals("", camera.wifiPasswords.get("Open net"));
		assertEquals(4, camera.wifiList.size());

		// Removing saved row 0 takes HomeNet off the camera and leaves 3 rows.
		shadowOf(saved).performItemClick(0);
		confirm(DialogInterface.BUTTON_POSITIVE);
		await(() -> !camera.wifiList.contains("HomeNet"));
		assertEquals(3, saved.getAdapter().getCount());
	}
}
