/*
 * Opens CameraControlActivity with Screens.open on a session from the app-wide ThisApp.getCache()
 * store. That session talks to a StandInCamera on a free port and to a StandInPreview on port
 * 8081. Tests push unsolicited lines from the camera, then await what the screen shows: preview
 * overlays, the recording timer, alert dialogs and started activities. Because the store outlives
 * each test, After shuts it down before the two servers close.
 */
package com.melberen.viditcam.app;

import static com.melberen.viditcam.app.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.my.carcam.R;
import com.melberen.camera.CCamSession;
import com.melberen.camera.CameraInfo;
import com.melberen.common.MjpegBitmap;
import com.melberen.common.MjpegViews;

import java.net.InetAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInCamera;
import standin.StandInPreview;

@RunWith(RobolectricTestRunner.class)
public class CameraControlActivityTest {
	private StandInCamera camera;
	private StandInPreview stream;

	@Before
	public void start() throws Exception {
		camera = new StandInCamera(0);
		stream = new StandInPreview(8081);
	}

	@After
	public void stop() throws Exception {
		// Shutdown comes first, so no session from this test is still connected when the servers
		// go away.
		ThisApp.getCache().shutdown();
		stream.close();
		camera.close();
	}


	private CCamSession connect(boolean local) throws Exception {
		ThisApp.getCache().updateWifiInfo(new CameraInfo(InetAddress.getLoopbackAddress(), camera.port(), "MelbeRen", "carcam", local));
		CCamSession session = ThisApp.getCache().findCamera("carcam", "127.0.0.1");
		// && binds tighter than ||, so with local true the wait ends at once; otherwise it waits
		// until the session is connected and reports brightness 80 and balance 2.
		await(() -> ThisApp.getCache().getConnectedCameras().contains(session) && CCamSession.statusOf(session).brightness == 80
				&& CCamSession.statusOf(session).balance == 2 || local);
		return session;
	}

	private static MjpegBitmap preview(CameraControlActivity screen) {
		return (MjpegBitmap) screen.findViewById(R.id.mjpegView);
	}

	@Test
	public void screenShowsTheLivePicture() throws Exception {
		CameraControlActivity screen = Screens.open(connect(false), CameraControlActivity.class);
		MjpegBitmap preview = preview(screen);
		// Two different Bitmap objects in a row show that frames keep arriving, and the preview
		// server's frame count confirms it.
		await(() -> MjpegViews.frame(preview) != null);
		Bitmap first = MjpegViews.frame(preview);
		await(() -> MjpegViews.frame(preview) != first);
		assertNotSame(first, MjpegViews.frame(preview));
		assertTrue(stream.frames >= 2);
		assertEquals(View.VISIBLE, preview.getVisibility());
		int[] background = new int[1];
		// The Canvas subclass records the colour drawColor receives, which must be the
		// previewBackground colour.
		preview.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawColor(int color) {
				background[0] = color;
			}
		});
		assertEquals(screen.getResources().getColor(R.color.previewBackground), background[0]);
	}

	@Test
	public void recordButtonStartsAndStopsRecordingAndIndicatorsFollow() throws Exception {
		CCamSession session = connect(false);
		CameraControlActivity screen = Screens.open(session, CameraControlActivity.class);
		MjpegBitmap preview = preview(screen);
		// Overlay slots 2 and 0 already reflect the state read on connect, before the test pushes
		// anything.
		await(() -> preview.getOverlayId(2) == R.drawable.battery_75 && preview.getOverlayId(0) == R.drawable.loop);
		// The pushed line switches overlay slot 1 to mic_off.
		camera.push("ECMD0.23", "1", "3");
		await(() -> preview.getOverlayId(1) == R.drawable.mic_off);

		TextView status = (TextView) screen.findViewById(R.id.textView1);
		// The record button sets camera mode 3 and puts a drawable left of the status text; the
		// second click clears both.
		screen.findViewById(R.id.imageButton1).performClick();
		await(() -> camera.mode == 3 && status.getCompoundDrawables()[0] != null);
		// Advancing the main looper by three seconds drives the timer, whose text must then read
		// some whole second from 1 to 9.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		await(() -> status.getText().toString().matches("00:00:0[1-9]"));
		screen.findViewById(R.id.imageButton1).performClick();
		await(() -> camera.mode == 0 && status.getCompoundDrawables()[0] == null);
	}

	@Test
	public void recordErrorCodesShowTheirMessages() throws Exception {
		CameraControlActivity screen = Screens.open(connect(false), CameraControlActivity.class);
		camera.push("ECMD0.35", "2", "");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Code "2" shows the full-card message.
		assertEquals("The camera's memory card is full.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.reset();
		// After reset, codes "0" and "7" are pushed, and the latest dialog must carry the text for
		// 7.
		camera.push("ECMD0.35", "0", "");
		camera.push("ECMD0.35", "7", "");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("The camera cannot record.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void inLandscapeATapShowsAndHidesTheControls() throws Exception {
		// The landscape qualifier is set before opening, so the screen inflates its landscape
		// layout.
		RuntimeEnvironment.setQualifiers("+land");
		CameraControlActivity screen = Screens.open(connect(false), CameraControlActivity.class);
		MjpegBitmap preview = preview(screen);
		View video = screen.findViewById(R.id.btnVideo);
		assertEquals(View.VISIBLE, video.getVisibility());
		View record = screen.findViewById(R.id.imageButton1);
		// Hit rectangles mean something only after layout, so the wait needs a non-zero height
		// first.
		await(() -> record.isShown() && record.getHeight() > 0);
		Rect recordRect = new Rect(), setupRect = new Rect();
		record.getHitRect(recordRect);
		screen.findViewById(R.id.btnSetup).getHitRect(setupRect);
		assertFalse(Rect.intersects(recordRect, setupRect));
		// Each tap on the preview toggles the video button between GONE and VISIBLE.
		Screens.tap(preview);
		assertEquals(View.GONE, video.getVisibility());
		Screens.tap(preview);
		assertEquals(View.VISIBLE, video.getVisibility());
	}

	@Test
	public void videoAndSetupButtonsOpenTheirScreensAndBackReturns() throws Exception {
		CameraControlActivity screen = Screens.open(connect(false), CameraControlActivity.class);
		screen.findViewById(R.id.btnVideo).performClick();
		Intent video = shadowOf(screen).getNextStartedActivity();
		assertEquals(CameraVideoActivity.class.getName(), video.getComponent().getClassName());
		// The host passed on is the camera name "carcam", not its address.
		assertEquals("carcam", video.getStringExtra(BaseCameraActivity.EXTRA_HOST));
		screen.findViewById(R.id.btnSetup).performClick();
		assertEquals(CameraSetupActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// Closing the camera's server makes the screen drop its session; a later tap on the video
		// button must then start nothing.
		camera.close();
		await(() -> screen.camera == null);
		Screens.tap(screen.findViewById(R.id.btnVideo));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void cameraWithNoStreamAddressClosesTheScreen() throws Exception {
		// With the last CameraInfo argument true, the screen is already finishing right after it
		// opens.
		CameraControlActivity screen = Screens.open(connect(true), CameraControlActivity.class);
		assertTrue(screen.isFinishing());
	}
}
