/*
 * Tests CCamSession and CameraStore over real loopback sockets against a StandInCamera that each
 * test opens on a free port and closes afterwards. The session listener added by connect() and the
 * Recorder attached to stores both append plain strings to the shared events list. The tests then
 * block with await on those strings or on fields of the session's DeviceInfo, not on return
 * values. Stores are built on the Robolectric application, and saved credentials are checked by
 * reading them through a second CameraStore on the same application.
 */
package com.melberen.camera;

import static com.melberen.viditcam.app.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraLinkTest {
	/**
	 * Port 0 lets the StandInCamera take any free port, which camera.port() gives back to each
	 * CameraInfo.
	 */
	private StandInCamera camera;
	/**
	 * Listeners append one string per callback; since both listener kinds write "disconnected", a
	 * wait on it cannot tell which one fired.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void startCamera() throws Exception {
		camera = new StandInCamera(0);
	}

	@After
	public void stopCamera() throws Exception {
		camera.close();
	}


	private CameraInfo info(int port) {
		return new CameraInfo(InetAddress.getLoopbackAddress(), port, "MelbeRen", "carcam", false);
	}

	/**
	 * Returns only after onStarted has been logged, so callers can send commands straight away;
	 * the listener is attached after construction, so the start is awaited rather than assumed.
	 */
	private CCamSession connect() throws InterruptedException {
		CCamSession session = new CCamSession(info(camera.port()));
		session.addListener(new SessionAdapter() {
			@Override
			public void onStarted(CCamSession s) {
				events.add("started");
			}

			@Override
			public void onDisconnected(CCamSession s) {
				events.add("disconnected");
			}
		});
		await(() -> events.contains("started"));
		return session;
	}

	@Test
	public void sessionConnectsAndShowsTheCamerasState() throws Exception {
		CCamSession session = connect();
		session.getConnection().requestStatus();
		// statusOf hands back one DeviceInfo whose fields change as replies arrive, so the awaits
		// poll that same object.
		DeviceInfo status = CCamSession.statusOf(session);
		await(() -> status.mode == 0 && status.name.equals("Stand-in camera"));
		assertEquals("1.2.7", status.getVersionString());
		// 8081 is also the port CameraControlActivityTest opens its StandInPreview on.
		assertEquals(8081, session.getStreamAddress().getPort());
		session.getConnection().close();
	}

	@Test
	public void recordingStartsAndStopsAndNameIsWritten() throws Exception {
		CCamSession session = connect();
		DeviceInfo status = CCamSession.statusOf(session);
		session.getConnection().startRecording();
		// Mode 3 is checked both in the session's status and in the camera's own field, so both
		// ends agree.
		await(() -> status.mode == 3);
		assertEquals(3, camera.mode);
		session.getConnection().stopRecording();
		await(() -> status.mode == 0);
		assertEquals(0, camera.mode);

		// The name carries &, < and >, so this checks that these characters reach the camera and
		// come back unchanged after apply.
		session.getConnection().setName("Front & <back>");
		session.getConnection().apply();
		await(() -> status.name.equals("Front & <back>"));
		assertEquals("Front & <back>", camera.name);
		session.getConnection().close();
	}

	@Test
	public void modelHoldsSessionConnectingThenConnected() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CameraStore store = new CameraStore(app);
		store.addListener(new Recorder());
		// The new session is listed as connecting at once, then moves to the connected list once
		// started, leaving the connecting list empty.
		store.updateWifiInfo(info(camera.port()));
		assertEquals(1, store.getConnectingCameras().size());
		CCamSession session = store.getConnectingCameras().get(0);
		await(() -> store.getConnectedCameras().contains(session));
		assertEquals(0, store.getConnectingCameras().size());
		assertEquals(session, store.findCamera("carcam", "127.0.0.1"));
		// the started session asks for the state that the other screens show
		await(() -> camera.received.contains("2.24"));

		// Passwords are read back through a fresh CameraStore, which shows they were persisted and
		// not only held in memory.
		store.saveCredentials("carcam-ap", "secret");
		assertEquals("secret", new CameraStore(app).getPassword("carcam-ap"));
		assertNull(store.getPassword("other"));
		// ten networks are kept, the newest first; saving one again does not push another out
		for (int i = 0; i < 10; i++) {
			store.saveCredentials("net" + i, "pw" + i);
		}
		// With carcam-ap and net0 to net9 saved, eleven networks were stored, so carcam-ap, the
		// oldest, is gone; saving net1 again only changes its value, so net0 stays.
		store.saveCredentials("net1", "changed");
		CameraStore reloaded = new CameraStore(app);
		assertNull(reloaded.getPassword("carcam-ap"));
		assertEquals("changed", reloaded.getPassword("net1"));
		assertEquals("pw0", reloaded.getPassword("net0"));
		store.shutdown();
	}

	@Test
	public void refusedConnectionLeavesSessionDisconnected() throws Exception {
		int closedPort;
		// The socket is closed when the block ends, leaving a port with nothing listening, so the
		// connection is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		CameraStore store = new CameraStore(RuntimeEnvironment.getApplication());
		store.addListener(new Recorder());
		store.updateWifiInfo(info(closedPort));
		// Waits for the store's onConnected notification, after which no camera may be counted.
		await(() -> events.contains("connected"));
		assertEquals(0, store.getCount());
	}

	@Test
	public void droppedLinkIsNoticed() throws Exception {
		connect();
		camera.drop();
		await(() -> events.contains("disconnected"));
	}

	@Test
	public void longReplyIsReadWhole() throws Exception {
		StringBuilder text = new StringBuilder();
		// Appends "description N " pieces until the text is at least 3000 characters long, so the
		// reply carrying it is long.
		while (text.length() < 3000) {
			text.append("description ").append(text.length()).append(' ');
		}
		camera.description = text.toString();
		CCamSession session = connect();
		session.getConnection().requestSnapshot();
		// Passes only when the whole text has arrived as the label, not a cut-off start of it.
		await(() -> CCamSession.statusOf(session).label.equals(camera.description));
		session.getConnection().close();
	}

	/**
	 * Logs each CameraManager callback under its name into the same events list.
	 */
	private final class Recorder implements ServiceStateListener {
		@Override public void onOpened(CameraManager m) { events.add("opened"); }
		@Override public void onMessage(CameraManager m, CCamSession s) { events.add("message"); }
		@Override public void onClosed(CameraManager m) { events.add("closed"); }
		@Override public void onConnected(CameraManager m) { events.add("connected"); }
		@Override public void onDisconnected(CameraManager m) { events.add("disconnected"); }
	}
}
