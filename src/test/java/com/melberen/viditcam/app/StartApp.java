package com.melberen.viditcam.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.my.carcam.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandInCamera;
import standin.StandInPreview;
import standin.StandInVideoDb;

/**
 * Starts the app on its camera list, with the stand-in camera (control, stream, video database)
 * on this machine, under Robolectric as its host: the host's part is only that Wi-Fi is on and
 * the stand-in's NSD service is found. Prints the list's rows, saves target/carcam-screen.png
 * and stops. Run: mvn -B -q test -Dtest=StartApp (the test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void run() throws Exception {
		try (StandInCamera camera = new StandInCamera(0); StandInPreview preview = new StandInPreview(8081);
				StandInVideoDb db = new StandInVideoDb(0)) {
			CameraVideoActivity.videoDbPort = db.port();
			WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
			wifi.setWifiEnabled(true);
			WifiInfo info = ShadowWifiInfo.newInstance();
			shadowOf(info).setSSID("\"HomeNet\"");
			shadowOf(info).setNetworkId(1);
			shadowOf(wifi).setConnectionInfo(info);

			CameraListActivity screen = Robolectric.buildActivity(CameraListActivity.class).setup().get();
			CameraListActivityTest.announce(screen, camera, "carcam");
			Screens.await(() -> screen.cameras.getOnlineCount() == 1
					&& !"".equals(com.melberen.camera.CCamSession.statusOf(screen.cameras.getCameraAt(0)).name));
			ListView list = (ListView) screen.findViewById(R.id.listView1);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				System.out.println("row " + i + ": " + ((TextView) row.findViewById(R.id.dialogTitle)).getText() + " | "
						+ ((TextView) row.findViewById(R.id.textCameraName)).getText());
			}
			shadowOf(Looper.getMainLooper()).idle();
			View root = screen.getWindow().getDecorView();
			Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(picture));
			try (FileOutputStream out = new FileOutputStream("target/carcam-screen.png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen saved to target/carcam-screen.png");
			ThisApp.getCache().shutdown();
		}
	}
}
