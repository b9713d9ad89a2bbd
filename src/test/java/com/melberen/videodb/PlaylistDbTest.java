/*
 * Drives a PlaylistDb presenter against a StandInVideoDb on a loopback port and reads every result
 * from the calls recorded by ViewCalls, where slot 0 is the method name and the rest are its
 * arguments. Setup waits until the lists have loaded, so each test starts with three clips in set
 * 0, one in set 1 and playlist 256 with two entries. Requests go out through
 * presenter.getPlayer(), and their answers arrive later as view calls. Each check therefore awaits
 * the first call of the expected name.
 */
package com.melberen.videodb;

import static com.melberen.viditcam.app.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.melberen.common.TrackData;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInVideoDb;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDbTest {
	private StandInVideoDb db;
	private PlaylistDb presenter;
	private final ViewCalls view = new ViewCalls();

	@Before
	public void open() throws Exception {
		db = new StandInVideoDb(0);
		presenter = new PlaylistDb(view.view, "vdb", false);
		// The database address is given as host:port text, and loading starts from it.
		presenter.showMessage("127.0.0.1:" + db.port());
		// Waiting for playlist 256's entries as well as onLoadComplete keeps tests from reading a
		// list that is still filling.
		await(() -> view.called("onLoadComplete") != null && playlist(256).count == 2 && playlist(256).entries.count() == 2);
	}

	@After
	public void close() {
		db.close();
	}


	private Playlist playlist(int id) {
		return presenter.getClipSetList().findById(id);
	}

	@Test
	public void listsPlaylistsAndPicturesArrive() {
		ClipStore buffered = presenter.getClipSet(0);
		assertEquals(3, buffered.count());
		// Clip 1 of set 0 starts at 60000 ms and lasts 60000 ms, so the 75000 used in the
		// thumbnail test falls inside it.
		assertEquals(60000, buffered.getItem(1).getStartTime());
		assertEquals(60000, buffered.getItem(1).durationMs);
		assertEquals(1, presenter.getClipSet(1).count());
		assertEquals(30000, presenter.getClipSet(1).getItem(0).getStartTime());
		assertEquals(2, presenter.getClipSetList().currentIndex);
		assertEquals(25000, playlist(256).durationMs);
		assertEquals(15000, playlist(256).entryAt(1).durationMs);
		// Playlist 257 exists but has no entries.
		assertTrue(playlist(257).isEmpty());
		assertEquals("/DCIM/snap 2.jpg", presenter.getSettings().get(1).path);
	}

	@Test
	public void thumbnailsAndPicturesArrive() throws Exception {
		Clip clip = presenter.getClipSet(0).getItem(1);
		MediaInfo asked = new MediaInfo(clip, 75000, 1, false);
		// Asks for a 120 by 68 picture at 75000 ms; the bytes come back as an image that ImageIO
		// decodes at exactly that size.
		presenter.getPlayer().sendMediaRequest(clip, asked, 120, 68);
		await(() -> view.called("onBytesLoaded") != null);
		Object[] reply = view.called("onBytesLoaded");
		// The reply carries the very MediaInfo that was sent, so answers can be matched to
		// requests.
		assertEquals(asked, reply[1]);
		assertEquals(75000, asked.getPosition());
		BufferedImage image = ImageIO.read(new ByteArrayInputStream((byte[]) reply[2]));
		assertEquals(120, image.getWidth());
		assertEquals(68, image.getHeight());

		// Clearing the log makes the next called lookup find the new reply instead of the first
		// one.
		view.calls.clear();
		// A playlist's picture is asked for by its id; the answer's key.index is that id and its
		// type is 0.
		presenter.getPlayer().sendLevel(256);
		await(() -> view.called("onBytesLoaded") != null);
		MediaInfo playlistThumb = (MediaInfo) view.called("onBytesLoaded")[1];
		assertEquals(256, playlistThumb.key.index);
		assertEquals(0, playlistThumb.getType());

		presenter.getPlayer().sendPath("/DCIM/snap 1.jpg");
		await(() -> view.called("onFileEvent") != null);
		Object[] picture = view.called("onFileEvent");
		assertEquals("/DCIM/snap 1.jpg", picture[1]);
		assertEquals(Boolean.TRUE, picture[2]);
		assertEquals(320, ImageIO.read(new ByteArrayInputStream((byte[]) picture[4])).getWidth());
	}

	@Test
	public void gpsAndAccelerationArrive() throws Exception {
		Clip clip = presenter.getClipSet(0).getItem(1);
		// Types 1 and 2 ask for the same 10000 ms span from 65000 ms; type 1 answers as TrackData
		// through onFramesLoaded, and type 2 as a FrameBuffer through onFrameData.
		presenter.getPlayer().sendClipData(clip.getFilePath(), clip.clipKey, 65000, 10000, 1, false);
		presenter.getPlayer().sendClipData(clip.getFilePath(), clip.clipKey, 65000, 10000, 2, false);
		await(() -> view.called("onFramesLoaded") != null && view.called("onFrameData") != null);
		TrackData track = (TrackData) view.called("onFramesLoaded")[1];
		assertEquals(10, track.x.length);
		assertEquals(65000, track.startTime);
		assertEquals(114.065, track.x[0], 1e-9);
		assertEquals(22.574, track.y[9], 1e-9);
		FrameBuffer acc = (FrameBuffer) view.called("onFrameData")[1];
		assertEquals(2, acc.header.type);
		assertEquals(clip.clipKey, acc.header.clipId);
		assertEquals(10, acc.header.count);
		// Times count from the block's start, so the tenth sample is at 9000, not 74000.
		assertEquals(9000, acc.times[9]);
		assertEquals(12, acc.itemSizes[0]);
	}

	@Test
	public void markInsertAndDeleteChangeTheLists() throws Exception {
		Clip clip = presenter.getClipSet(0).getItem(0);
		// Marking 5000 to 12000 ms adds a second clip to set 1 lasting 12000 - 5000 = 7000 ms.
		presenter.getPlayer().markClip(clip, 5000, 12000);
		await(() -> presenter.getClipSet(1).count() == 2);
		assertEquals(7000, presenter.getClipSet(1).getItem(1).durationMs);

		// Adding the same span to playlist 256 raises its length from 25000 to 32000 ms and its
		// entries from 2 to 3.
		presenter.getPlayer().addToPlaylist(clip.clipKey, 5000, 12000, 256);
		await(() -> playlist(256).count == 3);
		assertEquals(32000, playlist(256).durationMs);
		assertEquals(7000, playlist(256).entryAt(2).durationMs);

		presenter.getPlayer().deleteClip(clip);
		await(() -> presenter.getClipSet(0).count() == 2);
		// The delete reaches the server too: its first list drops to two clips.
		assertEquals(2, db.lists.get(0).size());
	}

	@Test
	public void clipTheCameraDoesNotHoldIsAnsweredWithoutCrash() throws Exception {
		// SizedClip(0, 99, 0) builds a clip that none of the lists hold.
		Clip missing = new SizedClip(0, 99, 0);
		presenter.getPlayer().sendMediaRequest(missing, new MediaInfo(missing, 0, 0, false), 0, 0);
		presenter.getPlayer().deleteClip(missing);
		presenter.getPlayer().markClip(missing, 0, 1000);
		// The first onBytesLoaded must be this playlist's, so the media request for the missing
		// clip produced no picture ahead of it.
		presenter.getPlayer().sendLevel(257);
		await(() -> view.called("onBytesLoaded") != null);
		assertEquals(257, ((MediaInfo) view.called("onBytesLoaded")[1]).key.index);
		// Neither the delete nor the mark of the missing clip may remove or update any clip, and
		// set 0 keeps its three clips.
		assertFalse(view.calls.stream().anyMatch(c -> c[0].equals("onClipRemoved") || c[0].equals("onClipUpdated")));
		assertEquals(3, presenter.getClipSet(0).count());
	}
}
