package com.melberen.viditcam.app;

import static com.melberen.viditcam.app.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.my.carcam.R;
import com.melberen.camera.CCamSession;
import com.melberen.camera.CameraInfo;
import com.melberen.common.ListViews;
import com.melberen.common.VideoListView;
import com.melberen.videodb.LocalClip;
import com.melberen.videodb.Mp4Info;
import com.melberen.videodb.Segment;
import com.melberen.videodb.SlideView;
import com.melberen.videodb.SlideViews;
import com.melberen.viditcam.download.DownloadClipInfo;
import com.melberen.viditcam.download.DownloadRequest;
import com.melberen.viditcam.download.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import standin.StandInCamera;
import standin.StandInVideoDb;

@RunWith(RobolectricTestRunner.class)
public class CameraVideoActivityTest {
	private StandInCamera camera;
	private StandInVideoDb db;
	/**
	 * Every data source the shadow media player is asked about, in call order; the last entry is
	 * the most recent one played.
	 */
	private final List<DataSource> played = new CopyOnWriteArrayList<DataSource>();

	@Before
	public void start() throws Exception {
		camera = new StandInCamera(0);
		db = new StandInVideoDb(0);
		// The field is static, so it must be set before any screen opens, and it stays set until
		// the next test's start overwrites it.
		CameraVideoActivity.videoDbPort = db.port();
		// MediaInfo(10000, 0) gives every clip a 10000 ms duration with no preparation delay; the
		// playlist test idles 11 s to get past the end of a clip.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(10000, 0);
		});
	}

	@After
	public void stop() throws Exception {
		ThisApp.getCache().shutdown();
		db.close();
		camera.close();
	}


	private CameraVideoActivity open(boolean local) throws Exception {
		ThisApp.getCache().updateWifiInfo(new CameraInfo(InetAddress.getLoopbackAddress(), camera.port(), "MelbeRen", "carcam", local));
		CCamSession session = ThisApp.getCache().findCamera("carcam", "127.0.0.1");
		await(() -> ThisApp.getCache().getConnectedCameras().contains(session));
		return Screens.open(session, CameraVideoActivity.class);
	}

	/** Draws a list, as the screen does, so that it loads what its rows show. */
	private static void draw(VideoListView list) {
		// Drawing onto a 480 by 800 bitmap runs the list's draw path, which is what queues loading
		// for visible rows; idle then runs the posted work.
		list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The id must name a VideoListView, or the cast throws ClassCastException.
	 */
	private static VideoListView list(CameraVideoActivity screen, int id) {
		return (VideoListView) screen.findViewById(id);
	}

	@Test
	public void screenListsClipsPicturesAndPlaylistsAndSwitchesPages() throws Exception {
		CameraVideoActivity screen = open(false);
		VideoListView buffered = list(screen, R.id.bufferedListView);
		await(() -> ListViews.adapter(buffered).getItemCount() == 3 && ListViews.adapter(list(screen, R.id.playlistsListView)).getItemCount() == 2);
		String row = ListViews.row(buffered, 1).text.toString();
		// A buffered row's text starts with the date and weekday, then the start time, then the
		// clip length, each on its own line.
		assertTrue(row, row.startsWith("2025-12-06   Sat\n05:47:40\n00:01:00"));
		assertEquals(1, ListViews.adapter(list(screen, R.id.markedListView)).getItemCount());
		assertEquals(2, ((android.widget.GridView) screen.findViewById(R.id.gridView1)).getAdapter().getCount());
		// A playlist row shows its name, its clip count and its total length.
		assertEquals("Playlist 1\nClips: 2\n00:00:25", ListViews.row(list(screen, R.id.playlistsListView), 0).text.toString());
		// Thumbnails load only after a draw, so the list is drawn once, then redrawn in the await
		// until row 0 holds a bitmap.
		draw(buffered);
		await(() -> { draw(buffered); return ListViews.row(buffered, 0).bitmap != null; });

		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager1);
		// Tapping the Marked tab button moves the pager to page 1; the pager is then set to page
		// 3, and the picture grid must lay out with a real width.
		screen.findViewById(R.id.linearLayout1).findViewById(R.id.btnMarked).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(3);
		android.widget.GridView pictures = (android.widget.GridView) screen.findViewById(R.id.gridView1);
		await(() -> pictures.getChildCount() > 0 && pictures.getChildAt(0).getWidth() > 1);
		// After the move to page 3, the Playlists tab button is expected to carry textColor2.
		assertEquals(screen.getResources().getColor(R.color.textColor2),
				((ViditImageButton) screen.findViewById(R.id.linearLayout1).findViewById(R.id.btnPlaylists)).getCurrentTextColor());
	}

	@Test
	public void tappedClipOpensInThePlayerThatScrubsPlaysPausesAndSaves() throws Exception {
		CameraVideoActivity screen = open(false);
		VideoListView buffered = list(screen, R.id.bufferedListView);
		await(() -> ListViews.adapter(buffered).getItemCount() == 3);
		// Selecting row 1 loads that clip's strip; its first thumbnail request is for list 0, id
		// 2, time 90000.
		ListViews.adapter(buffered).onDrawItem(1, 0, 100);
		SlideView strip = screen.frameRenderer.getSlideView();
		await(() -> SlideViews.page(strip, 0) != null && SlideViews.page(strip, 1) != null);
		assertTrue(db.received.stream().anyMatch(r -> r.startsWith("thumb?list=0&id=2&time=90000")));

		// Scrolling to one and a half slide widths must make the session's current time 105000,
		// which is 15000 past the 90000 of the first thumbnail request.
		strip.scrollTo(strip.getSlideWidth() + strip.getSlideWidth() / 2, true);
		await(() -> screen.session.currentRange != null && screen.session.currentRange.getTime() == 105000);
		assertNotNull(screen.frameRenderer.getBitmapView().getBitmap());
		// Full-size frame fetches are the requests that end in w=0&h=0; a one-pixel move followed
		// by 500 ms must add none.
		long fetched = db.received.stream().filter(r -> r.endsWith("&w=0&h=0")).count();
		strip.scrollTo(strip.getPosition() + 1, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(fetched, db.received.stream().filter(r -> r.endsWith("&w=0&h=0")).count());

		View picture = screen.frameRenderer.getBitmapView(), save = screen.findViewById(R.id.btnSave);
		picture.draw(new Canvas(Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888)));
		// A tap at the picture's centre shows Save; a tap 5 px from the left edge hides it again;
		// a third tap shows it so that Save can be tapped.
		Screens.tap(picture);
		assertEquals(View.VISIBLE, save.getVisibility());
		Screens.tap(picture, 5, picture.getHeight() / 2);
		assertEquals(View.GONE, save.getVisibility());
		Screens.tap(picture);
		Screens.tap(save);
		// The saved picture must be the only file in MyCarWifi/picture, with a .jpg name and the
		// JPEG start marker 0xFF 0xD8 as its first two bytes.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "MyCarWifi/picture").listFiles();
		assertEquals(1, saved.length);
		byte[] jpeg = Files.readAllBytes(saved[0].toPath());
		assertTrue(saved[0].getName().endsWith(".jpg") && (jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8);

		screen.findViewById(R.id.btnPlay).performClick();
		await(() -> screen.player.isPlaying());
		// Play streams from the scrub point: the 105000 ms position is sent as start=105.
		assertTrue(db.received.stream().anyMatch(r -> r.startsWith("media?list=0&id=2&stream=0&start=105")));
		// The Play button toggles: the second click pauses, and the third resumes.
		screen.findViewById(R.id.btnPlay).performClick();
		assertTrue(screen.player.isPaused());
		screen.findViewById(R.id.btnPlay).performClick();
		assertTrue(screen.player.isPlaying());
	}

	@Test
	public void playlistPlaysItsClipsInTurn() throws Exception {
		CameraVideoActivity screen = open(false);
		VideoListView playlists = list(screen, R.id.playlistsListView);
		// The playlist row exists before its entries arrive, so the test also waits for playlist 0
		// to hold 2 entries.
		await(() -> ListViews.adapter(playlists).getItemCount() == 2 && screen.presenter.getClipSetList().get(0).entries.count() == 2);
		ListViews.adapter(playlists).onDrawItem(0, 0, 100);
		screen.findViewById(R.id.btnPlay).performClick();
		await(() -> screen.player.isPlaying());
		// Idling 11 s runs past the 10000 ms clip length set in start, so the first clip (id 20)
		// ends and the second (id 21) is requested.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		await(() -> db.received.stream().anyMatch(r -> r.startsWith("media?list=256&id=21")) && screen.player.isPlaying());
		assertTrue(db.received.stream().anyMatch(r -> r.startsWith("media?list=256&id=20")));
		assertEquals(1, screen.session.clipPosition);
		// Two seconds into the second clip, the strip's position lies inside the second slide,
		// between one and two slide widths.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		SlideView strip = screen.frameRenderer.getSlideView();
		assertTrue(strip.getPosition() > strip.getSlideWidth() && strip.getPosition() < 2 * strip.getSlideWidth());
		// After ten more seconds the second clip has also run its length, yet the player must
		// still be active and not paused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(screen.player.isActive() && !screen.player.isPaused());
		// Choosing a buffered clip after the playlist must bring back the still picture and hide
		// the video view.
		ListViews.adapter(list(screen, R.id.bufferedListView)).onDrawItem(0, 0, 100);
		assertEquals(View.VISIBLE, screen.frameRenderer.getBitmapView().getVisibility());
		assertEquals(View.INVISIBLE, screen.player.getVideoView().getVisibility());
	}

	@Test
	public void playlistDownloadAsksForTheStreamAndNoMarkIsOffered() throws Exception {
		CameraVideoActivity screen = openClip();
		selectRange(screen);
		// Once a range on a camera clip is selected, the map holds a track and Mark is shown.
		await(() -> mapTrack(screen) != null && screen.findViewById(R.id.btnMark).getVisibility() == View.VISIBLE);
		VideoListView playlists = list(screen, R.id.playlistsListView);
		await(() -> ListViews.adapter(playlists).getItemCount() == 2);
		ListViews.adapter(playlists).onDrawItem(0, 0, 100);
		// Switching to a playlist clears the map's track and hides Mark.
		assertEquals(null, mapTrack(screen));
		assertTrue(screen.findViewById(R.id.btnMark).getVisibility() != View.VISIBLE);
		screen.findViewById(R.id.btnDownload).performClick();
		// Download on a playlist still offers the two-item stream dialog, and it must neither
		// start playback nor send any media request.
		await(() -> items() == 2);
		assertTrue(!screen.player.isPlaying() && db.received.stream().noneMatch(r -> r.startsWith("media?")));
	}

	/**
	 * Reads the field named track from screen.map by reflection, whatever its access; an absent
	 * field becomes an IllegalStateException.
	 */
	private static Object mapTrack(CameraVideoActivity screen) {
		try {
			java.lang.reflect.Field track = screen.map.getClass().getDeclaredField("track");
			track.setAccessible(true);
			return track.get(screen.map);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void afterAFailedFetchTheNextClipPlaysAndAStopShowsThePicture() throws Exception {
		CameraVideoActivity screen = openClip();
		db.lists.get(0).remove(1);
		screen.findViewById(R.id.btnPlay).performClick();
		await(() -> screen.findViewById(R.id.btnPlay).isClickable());
		ListViews.adapter(list(screen, R.id.bufferedListView)).onDrawItem(0, 0, 100);
		screen.findViewById(R.id.btnPlay).performClick();
		await(() -> screen.player.isPlaying());
		// Choosing another clip while one plays must stop playback and show the picture view.
		ListViews.adapter(list(screen, R.id.bufferedListView)).onDrawItem(1, 0, 100);
		assertEquals(View.VISIBLE, screen.frameRenderer.getBitmapView().getVisibility());
	}

	@Test
	public void afterTurningThePhoneThePlayerPlaysOnTheNewViews() throws Exception {
		CameraVideoActivity screen = openClip();
		// The test applies the landscape qualifier and calls onConfigurationChanged by hand, since
		// the screen is not recreated.
		RuntimeEnvironment.setQualifiers("+land");
		screen.onConfigurationChanged(screen.getResources().getConfiguration());
		SlideView strip = screen.frameRenderer.getSlideView();
		// After the change, the frame renderer must use the strip from the new layout, and that
		// strip must have been measured.
		assertTrue(strip == screen.findViewById(R.id.slideView1) && strip.getContentWidth() > 0);
		screen.findViewById(R.id.btnPlay).performClick();
		// Playback after the change must run on the new layout's videoView1.
		await(() -> screen.player.isPlaying() && screen.player.getVideoView() == screen.findViewById(R.id.videoView1));
	}

	@Test
	public void closingTheScreenEndsItsWorkerAndLetsTheDownloadServiceGo() throws Exception {
		// Counts threads named vdb before the screen opens; after onDestroy the count must drop
		// back to no more than that.
		long workers = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("vdb")).count();
		open(false).onDestroy();
		await(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("vdb")).count() <= workers);
		// Registers the download service's binder so that the screen's bindService call connects;
		// the screen is then built and destroyed, and no bound connection may remain.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
				Robolectric.buildService(DownloadService.class).create().get().onBind(null));
		Robolectric.buildActivity(CameraVideoActivity.class).setup().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void localEntryListsAndPlaysDownloadedVideos() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "MyCarWifi/video/My carcam");
		dir.mkdirs();
		File video = new File(dir, "20251206-054640_1.mp4");
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(StandInVideoDb.mp4(20000));
		}
		DownloadRequest request = new DownloadRequest();
		request.length = 20000;
		request.stream = new Segment();
		request.clipInfo = new DownloadClipInfo();
		request.clipInfo.clipDate = 1765000000;
		Mp4Info.writeInfo(video.getPath(), request);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
				Robolectric.buildService(DownloadService.class).create().get().onBind(null));

		// With local set, the downloaded list must show the one file, and playing it must hand the
		// player that file's path.
		CameraVideoActivity screen = open(true);
		VideoListView downloaded = list(screen, R.id.downloadedListView);
		await(() -> ListViews.adapter(downloaded).getItemCount() == 1);
		ListViews.adapter(downloaded).onDrawItem(0, 0, 100);
		screen.findViewById(R.id.btnPlay).performClick();
		await(() -> screen.player.isPlaying());
		assertEquals(DataSource.toDataSource(video.getPath()), played.get(played.size() - 1));
	}

	@Test
	public void cameraWithNoClipsShowsTheEmptyListText() throws Exception {
		// List 0 is emptied before the screen opens, so the buffered list shows "No clips" with no
		// rows; the marked list must show some text too.
		db.lists.get(0).clear();
		CameraVideoActivity screen = open(false);
		VideoListView buffered = list(screen, R.id.bufferedListView);
		await(() -> "No clips".equals(ListViews.text(buffered)));
		assertEquals(0, ListViews.adapter(buffered).getItemCount());
		assertNotNull(ListViews.text(list(screen, R.id.markedListView)));
	}

	// the clip actions

	/** The phone's music, as MediaStore would give it. */
	public static final class Music extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Returning true tells the platform the provider loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// MatrixCursor.addRow throws IllegalArgumentException unless the row has as many
			// values as the projection has columns, so the query must ask for exactly two.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "/sdcard/Music/drive.mp3", "Drive" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Waits for the 3 buffered clips, currentIndex 2 and the 2 entries of playlist 0, so later
	 * steps find every list loaded; then it selects buffered row 1.
	 */
	private CameraVideoActivity openClip() throws Exception {
		CameraVideoActivity screen = open(false);
		VideoListView buffered = list(screen, R.id.bufferedListView);
		await(() -> ListViews.adapter(buffered).getItemCount() == 3 && screen.presenter.getClipSetList().currentIndex == 2
				&& screen.presenter.getClipSetList().get(0).entries.count() == 2);
		ListViews.adapter(buffered).onDrawItem(1, 0, 100);
		return screen;
	}

	/** Selects from the strip's position to half a slide further on. */
	private static void selectRange(CameraVideoActivity screen) {
		// Select mode must be on before the scroll; otherwise the scroll only moves the strip.
		SlideView strip = screen.frameRenderer.getSlideView();
		screen.findViewById(R.id.btnSelect).performClick();
		strip.scrollTo(strip.getPosition() + strip.getSlideWidth() / 2, true);
	}

	/**
	 * Idles first, so a dialog that the last click posted is already shown.
	 */
	private static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message() {
		// A null message comes back as the string "null".
		return String.valueOf(shadowOf(dialog()).getMessage());
	}

	/** How many rows the latest dialog lists; 0 for a dialog with no list. */
	private static int items() {
		try {
			return shadowOf(dialog()).getItems().length;
		} catch (NullPointerException e) {
			return 0;
		}
	}

	private static void confirm() {
		// Idles after the click, so the work posted by the dialog's handler has run before the
		// caller checks anything.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View popupItem(int index) {
		shadowOf(Looper.getMainLooper()).idle();
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Index picks a child of a ViewGroup content view; any other content view is returned
		// whatever the index.
		return content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(index) : content;
	}

	@Test
	public void selectModeSelectsARangeOnTheStrip() throws Exception {
		CameraVideoActivity screen = openClip();
		SlideView strip = screen.frameRenderer.getSlideView();
		selectRange(screen);
		assertTrue(strip.isSelectMode());
		// The selection spans exactly the half slide width that selectRange scrolled.
		assertEquals(strip.getSlideWidth() / 2, strip.getSelectedCount());
		await(() -> SlideViews.page(strip, 0) != null);
		List<String> drawn = new java.util.ArrayList<String>();
		// The canvas records only the order of drawing: each bitmap counts as a slide and each
		// rectangle as a rect.
		strip.draw(new Canvas(Bitmap.createBitmap(480, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, android.graphics.Rect from, android.graphics.Rect to, android.graphics.Paint paint) {
				drawn.add("slide");
			}

			@Override
			public void drawRect(float left, float top, float right, float bottom, android.graphics.Paint paint) {
				drawn.add("rect");
			}
		});
		// The last slide must be drawn before the first rectangle, so the selection is painted
		// over every slide.
		assertTrue(drawn.toString(), drawn.lastIndexOf("slide") >= 0 && drawn.lastIndexOf("slide") < drawn.indexOf("rect"));
		screen.findViewById(R.id.btnSelect).performClick();
		assertTrue(!strip.isSelectMode());
	}

	@Test
	public void markingAddsTheRangeToTheMarkedListOrShowsWhyNot() throws Exception {
		CameraVideoActivity screen = openClip();
		screen.findViewById(R.id.btnMark).performClick();
		// Mark with nothing selected shows a message instead of a dialog.
		assertEquals("No video is selected.", message());
		selectRange(screen);
		screen.findViewById(R.id.btnMark).performClick();
		confirm();
		await(() -> ListViews.adapter(list(screen, R.id.markedListView)).getItemCount() == 2);
		assertEquals(2, db.lists.get(1).size());

		// With markResult set to 4, the next mark must end in the camera's failure message.
		db.markResult = 4;
		SlideView strip = screen.frameRenderer.getSlideView();
		strip.scrollTo(strip.getPosition() + strip.getSlideWidth() / 2, true);
		screen.findViewById(R.id.btnMark).performClick();
		confirm();
		await(() -> message().equals("The camera could not mark the clip."));
	}

	@Test
	public void addingTheRangeToAPlaylistGrowsIt() throws Exception {
		CameraVideoActivity screen = openClip();
		selectRange(screen);
		screen.findViewById(R.id.btnMark).performClick();
		// Item 1 of the dialog sends the range to the playlist with id 256, which grows from 2
		// entries to 3.
		shadowOf(dialog()).clickOnItem(1);
		confirm();
		await(() -> screen.presenter.getClipSetList().findById(256).count == 3);
		assertEquals(3, db.lists.get(256).size());
	}

	@Test
	public void deletingAsksThenRemovesTheClip() throws Exception {
		CameraVideoActivity screen = openClip();
		screen.findViewById(R.id.btnDelete).performClick();
		assertEquals("Delete this clip?", message());
		confirm();
		await(() -> ListViews.adapter(list(screen, R.id.bufferedListView)).getItemCount() == 2);
		assertEquals(2, db.lists.get(0).size());
		assertTrue(!screen.session.hasClip());
	}

	@Test
	public void backgroundAudioComesFromThePhonesMusic() throws Exception {
		// The MediaStore authority is media, so the screen's music query reaches Music.
		Robolectric.setupContentProvider(Music.class, "media");
		CameraVideoActivity screen = openClip();
		screen.findViewById(R.id.btnEdit).performClick();
		// Edit's first popup item opens a menu whose list fills with the provider's one row;
		// picking that row and pressing button2 starts playback with the track's path as the
		// session's label.
		popupItem(0).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		android.widget.ListView music = (android.widget.ListView) menu.findViewById(R.id.listView1);
		await(() -> music.getAdapter().getCount() == 1);
		shadowOf(music).performItemClick(0);
		menu.findViewById(R.id.button2).performClick();
		assertEquals("/sdcard/Music/drive.mp3", screen.session.label);
		assertTrue(screen.session.started);
	}

	@Test
	public void downloadAsksForTheStreamThenTheClipArrives() throws Exception {
		// Registers storage statistics for external storage so the free-space check passes;
		// without them the download stops at the storage message, as the last download test shows.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		List<Integer> events = new CopyOnWriteArrayList<Integer>();
		// Records each event number that the service reports; waiting for 5 marks the point where
		// the file is checked.
		service.addListener((s, event, arg1, item, arg3) -> events.add(event));
		CameraVideoActivity screen = openClip();
		selectRange(screen);
		screen.findViewById(R.id.btnDownload).performClick();
		await(() -> items() == 2);
		shadowOf(dialog()).clickOnItem(0);
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		// The screen only starts the service, so the test hands the started intent to
		// onStartCommand itself.
		service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
		await(() -> events.contains(5));
		File[] videos = new File(Environment.getExternalStorageDirectory(), "MyCarWifi/video/My carcam").listFiles();
		assertEquals(1, videos.length);
		// The saved file must hold readable info, with readInfo returning 0, and its name must
		// begin with the clip's start time.
		assertEquals(0, new Mp4Info().readInfo(videos[0].getPath()));
		assertTrue(videos[0].getName(), videos[0].getName().startsWith("20251206-054740"));
	}

	/** MY VIDEOS, open while the camera's clip downloads: what the file holds, its poster; a failure leaves. */
	@Test
	public void myVideosShowsTheDownloadAsItsFileAndDropsAFailedOne() throws Exception {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
		CameraVideoActivity screen = openClip();
		selectRange(screen);
		for (boolean fails : new boolean[] { false, true }) {
			// First pass: the download succeeds and MY VIDEOS shows only the pending item (1).
			// Second pass: it shows the first pass's file plus the new pending one (2), and when
			// the fetch fails it drops back to 1.
			db.dropMedia = fails;
			screen.findViewById(R.id.btnDownload).performClick();
			await(() -> items() == 2);
			shadowOf(dialog()).clickOnItem(1);
			// the download is queued (a bind, too, counts as a started service)
			await(() -> ((ThisApp) RuntimeEnvironment.getApplication()).getDownloads().getItems().size() == 1);
			CameraVideoActivity myVideos = Robolectric.buildActivity(CameraVideoActivity.class).setup().get();
			VideoListView mine = list(myVideos, R.id.downloadedListView);
			await(() -> ListViews.adapter(mine).getItemCount() == (fails ? 2 : 1));
			// The queued start intent is run by hand on the service, which is where the fetch
			// happens.
			service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
			if (fails) {
				await(() -> ListViews.adapter(mine).getItemCount() == 1);
			} else {
				// Each pass redraws until row 0 is a LocalClip with a poster; a freshly opened
				// screen must then show the same row text.
				await(() -> { draw(mine); return myVideos.presenter.getClipSet(0).getItem(0) instanceof LocalClip && ListViews.row(mine, 0).bitmap != null; });
				VideoListView reopened = list(Robolectric.buildActivity(CameraVideoActivity.class).setup().get(), R.id.downloadedListView);
				await(() -> ListViews.adapter(reopened).getItemCount() == 1);
				assertEquals(ListViews.row(reopened, 0).text.toString(), ListViews.row(mine, 0).text.toString());
			}
		}
	}

	@Test
	public void downloadTooLongOrWithoutSpaceShowsItsMessage() throws Exception {
		CameraVideoActivity screen = openClip();
		selectRange(screen);
		// No storage statistics are registered here, so the first try fails on free storage.
		screen.findViewById(R.id.btnDownload).performClick();
		await(() -> items() == 2);
		shadowOf(dialog()).clickOnItem(0);
		await(() -> message().equals("There is not enough free storage."));

		// With a size of 5000000000 the too-long message wins, even though storage is still short,
		// so the length is judged first.
		db.downloadSize = 5000000000L;
		screen.findViewById(R.id.btnDownload).performClick();
		await(() -> items() == 2);
		shadowOf(dialog()).clickOnItem(0);
		await(() -> message().equals("The clip is too long to download."));
	}

	@Test
	public void playlistMenuStepsToTheNextAndPreviousClip() throws Exception {
		CameraVideoActivity screen = open(false);
		VideoListView playlists = list(screen, R.id.playlistsListView);
		await(() -> ListViews.adapter(playlists).getItemCount() == 2 && screen.presenter.getClipSetList().get(0).entries.count() == 2);
		ListViews.adapter(playlists).onDrawItem(0, 0, 100);
		// The menu's popup item 1 steps to the next clip (id 21, position 1), and item 0 steps
		// back to position 0.
		screen.findViewById(R.id.btnMenu).performClick();
		popupItem(1).performClick();
		await(() -> screen.player.isPlaying() && screen.session.clipPosition == 1);
		assertTrue(db.received.stream().anyMatch(r -> r.startsWith("media?list=256&id=21")));
		screen.findViewById(R.id.btnMenu).performClick();
		popupItem(0).performClick();
		await(() -> screen.player.isPlaying() && screen.session.clipPosition == 0);
	}

	@Test
	public void tapOnTheMapTogglesItsButton() throws Exception {
		CameraVideoActivity screen = open(false);
		View button = screen.findViewById(R.id.btnMapAction);
		// Each tap on the map flips the action button between visible and invisible, starting
		// visible.
		screen.findViewById(R.id.mapView1).performClick();
		assertEquals(View.INVISIBLE, button.getVisibility());
		screen.findViewById(R.id.mapView1).performClick();
		assertEquals(View.VISIBLE, button.getVisibility());
	}
}
