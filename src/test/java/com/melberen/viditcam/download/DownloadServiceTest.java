/*
 * Runs DownloadService under Robolectric against a StandInVideoDb on a loopback port. Each test
 * builds a request for a 20 s range of buffered clip 2, passes it to the service and waits on the
 * event codes that its listener records. A finished download is then read back through a
 * LocalClipManager bound to the same service instance, and ViewCalls records the view callbacks
 * that its player makes. start() creates the service, attaches the listener and gives external
 * storage free space, so it must run before any helper; stop() closes the server after each test.
 */
package com.melberen.viditcam.download;

import static com.melberen.viditcam.app.Screens.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Environment;

import com.melberen.common.TrackData;
import com.melberen.videodb.Clip;
import com.melberen.videodb.ClipStore;
import com.melberen.videodb.FrameBuffer;
import com.melberen.videodb.LocalClipManager;
import com.melberen.videodb.MediaInfo;
import com.melberen.videodb.Segment;
import com.melberen.videodb.StreamConfig;
import com.melberen.videodb.ViewCalls;
import com.melberen.viditcam.app.ThisApp;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInVideoDb;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private StandInVideoDb db;
	private ThisApp app;
	private ServiceController<DownloadService> controller;
	/**
	 * Copy-on-write lists, so await's polls on the test thread can read them while the listener
	 * appends.
	 */
	private final List<DownloadItem> events = new CopyOnWriteArrayList<DownloadItem>();
	private final List<Integer> eventCodes = new CopyOnWriteArrayList<Integer>();
	private final ViewCalls view = new ViewCalls();
	private byte[] poster;

	@Before
	public void start() throws Exception {
		db = new StandInVideoDb(0);
		app = (ThisApp) RuntimeEnvironment.getApplication();
		// 100000 blocks in all, free and available, so the download finds space on external
		// storage.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		controller = Robolectric.buildService(DownloadService.class).create();
		controller.get().addListener((service, event, arg1, item, arg3) -> {
			eventCodes.add(event);
			events.add(item);
		});
		poster = StandInVideoDb.jpeg(64, 36, 5);
	}

	@After
	public void stop() {
		db.close();
	}


	/** A request for 20 s of buffered clip 2 from 65 s on, as the player's download builds it. */
	private DownloadRequest request() {
		// The second buffered clip is id 2, covering 60000 to 120000 ms, so the range 65000 to
		// 85000 lies inside it.
		StandInVideoDb.Clip clip = db.lists.get(0).get(1);
		DownloadRequest request = new DownloadRequest();
		request.clipTime = 1765000000;
		request.start = 65000;
		request.length = 20000;
		request.size = 400000;
		request.stream = new Segment();
		request.stream.videoWidth = 1920;
		request.stream.videoHeight = 1080;
		request.streamSpec = "0,0,-1;";
		request.sourceFormat = "ts";
		request.targetFormat = "mp4";
		request.clipInfo = new DownloadClipInfo();
		request.clipInfo.clipDate = clip.date;
		request.clipInfo.duration = clip.duration;
		request.clipInfo.poster = poster;
		request.clipInfo.segment = request.stream;
		request.clipInfo.url = "http://127.0.0.1:" + db.port() + "/vdb/media?list=0&id=" + clip.id;
		// One sample a second from 65000 ms gives 20 samples; the first GPS longitude is 114.0 +
		// 65000 / 1e6 = 114.065.
		request.gpsData = StandInVideoDb.samples(clip, 65000, 20000, 1);
		request.accData = StandInVideoDb.samples(clip, 65000, 20000, 2);
		request.audioFormat = "mp3";
		return request;
	}

	private void download(DownloadRequest request) {
		DownloadService.enqueue(app, request);
		// Robolectric does not start services by itself, so the intent that enqueue started is
		// replayed into this controller's service, the one the listener watches.
		controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
	}

	private LocalClipManager localList() {
		// Any bindService to DownloadService gets this service's binder, so the manager sees the
		// same queue and files.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				controller.get().onBind(null));
		LocalClipManager manager = new LocalClipManager(app, view.view);
		manager.showMessage(null);
		return manager;
	}

	@Test
	public void downloadWritesTheClipFileAndReportsProgress() throws Exception {
		download(request());
		await(() -> eventCodes.contains(5));
		assertTrue(eventCodes.contains(2));
		File file = new File(events.get(events.size() - 1).path);
		assertTrue(file.isFile());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "MyCarWifi/video/My carcam/20251206-054640_1.mp4"), file);
	}

	@Test
	public void downloadedClipIsListedAndLoadsFromItsFile() throws Exception {
		download(request());
		await(() -> eventCodes.contains(5));
		// This second request is enqueued but never started, so it is expected as a second row of
		// type -1.
		DownloadService.enqueue(app, request());
		LocalClipManager manager = localList();
		ClipStore clips = manager.getClipSet(0);
		await(() -> clips.count() == 2);
		Clip clip = clips.getItem(0);
		assertEquals(db.lists.get(0).get(1).date, clip.sortKey);
		assertEquals(20000, clip.durationMs);
		assertEquals(1920, clip.segments[0].videoWidth);
		assertEquals(-1, clips.getItem(1).getType());

		// The seek asks for 5000 ms from 2000 ms, which the StreamConfig assertions below check
		// against the downloaded file's path.
		manager.getPlayer().sendMediaRequest(clip, new MediaInfo(clip, 0, 0, false), 0, 0);
		manager.getPlayer().sendMediaSeek(clip, 2000, 5000, true);
		manager.getPlayer().sendClipData(clip.getFilePath(), clip.clipKey, 0, 10000, 1, false);
		manager.getPlayer().sendClipData(clip.getFilePath(), clip.clipKey, 5000, 3000, 2, false);
		await(() -> view.called("onDataLoaded") != null && view.called("onSettingChanged") != null
				&& view.called("onFramesLoaded") != null && view.called("onFrameData") != null);
		assertArrayEquals(poster, (byte[]) view.called("onDataLoaded")[2]);
		StreamConfig config = (StreamConfig) view.called("onSettingChanged")[1];
		assertEquals(events.get(events.size() - 1).path, config.path);
		assertEquals(2000, config.start);
		assertEquals(5000, config.length);
		TrackData track = (TrackData) view.called("onFramesLoaded")[1];
		// Ten GPS samples for the 10000 ms asked, at one sample a second; the first one matches
		// the 114.065 worked out in request().
		assertEquals(10, track.x.length);
		assertEquals(114.065, track.x[0], 1e-9);
		FrameBuffer acc = (FrameBuffer) view.called("onFrameData")[1];
		assertEquals(2, acc.header.type);
		// 3000 ms from 5000 gives three acceleration items of 12 bytes each.
		assertEquals(3, acc.header.count);
		assertEquals(12, acc.itemSizes[2]);
	}

	@Test
	public void deletingTheClipRemovesFileAndRow() throws Exception {
		download(request());
		await(() -> eventCodes.contains(5));
		LocalClipManager manager = localList();
		await(() -> manager.getClipSet(0).count() == 1);
		Clip clip = manager.getClipSet(0).getItem(0);
		manager.getPlayer().deleteClip(clip);
		await(() -> manager.getClipSet(0).count() == 0);
		assertFalse(new File(events.get(events.size() - 1).path).exists());
	}

	@Test
	public void droppedSourceEndsAsFailedRemux() throws Exception {
		db.dropMedia = true;
		download(request());
		await(() -> eventCodes.contains(3));
		assertFalse(eventCodes.contains(5));
		assertFalse(new File(events.get(events.size() - 1).path).exists());
		LocalClipManager manager = localList();
		await(() -> view.called("onClipSetChanged") != null);
		assertEquals(0, manager.getClipSet(0).count());
	}
}
