/*
 * Lists a camera's clips, pictures and playlists, or the phone's own videos, and plays the one
 * tapped. initViews starts the decoder thread and picks the presenter: LocalClipManager when there
 * is no camera or the camera is local, PlaylistDb otherwise. It then wires session, group and
 * touchHelper to that presenter, and findViews builds the player, frame panel, actions and map
 * over the views. The presenter reports back through the VdbView methods, which send list changes
 * to group, strip frames to frameRenderer and edit or download results to actions. A stream to
 * play arrives in onSettingChanged and reaches the player either at once or through pendingConfig.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.my.carcam.R;
import com.melberen.camera.CCamSession;
import com.melberen.common.TrackData;
import com.melberen.videodb.Clip;
import com.melberen.videodb.ClipKey;
import com.melberen.videodb.ClipStore;
import com.melberen.videodb.ConfigMessage;
import com.melberen.videodb.FrameBuffer;
import com.melberen.videodb.ImageDecoderThread;
import com.melberen.videodb.ListMessage;
import com.melberen.videodb.LocalClipManager;
import com.melberen.videodb.MediaInfo;
import com.melberen.videodb.Playlist;
import com.melberen.videodb.PlaylistDb;
import com.melberen.videodb.RemoteClip;
import com.melberen.videodb.SlideView;
import com.melberen.videodb.StreamConfig;
import com.melberen.videodb.StreamState;
import com.melberen.videodb.StreamWrapper;
import com.melberen.videodb.VdbPresenter;
import com.melberen.videodb.VdbView;
import com.melberen.viditcam.app.player.ClipController;
import com.melberen.viditcam.app.player.MapPanel;
import com.melberen.viditcam.app.player.PlaybackPanel;
import com.melberen.viditcam.menu.AudioSelectMenu;
import com.melberen.viditcam.menu.PlaybackMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A camera's clips, pictures and playlists, or for the local entry the phone's downloaded videos,
 * above a player: a tapped clip or playlist opens in the player's strip, which scrubs, plays
 * and saves the shown frame.
 */
public final class CameraVideoActivity extends BaseCameraActivity implements VdbView {
	/** the port of a camera's video database */
	static int videoDbPort = 8082;

	/**
	 * Null for the phone's own list; bindCamera tells that case apart from a camera that has gone.
	 */
	CCamSession camera;
	ImageDecoderThread decoderThread;
	VdbPresenter presenter;
	PlaybackController session;
	CameraVideoFrameListener group;
	OverlayController touchHelper;
	Panel frameRenderer;
	Player player;
	Actions actions;
	MapPanel map;
	/** what to play once the player is ready for it */
	private StreamConfig pendingConfig;
	private TextView timeText;
	private TextView selectionText;

	/** The strip and frame view of the player. */
	final class Panel extends PlaybackPanel {
		Panel(View root) {
			super(CameraVideoActivity.this, root.findViewById(R.id.panel1), root.findViewById(R.id.panel2), session, false, player);
		}

		/** A clip tapped at offset x of a row height px high opens at that share of its length. */
		void drawClip(Bitmap bitmap, Clip clip, int x, int height) {
			// The old stream is let go before the session switches to the new clip, and playback
			// is asked for only once the tapped frame is on screen.
			player.release();
			session.setClip(clip);
			showSlideFrame(bitmap, clip, x, height);
			session.playCurrent();
		}

		void drawPlaylist(Bitmap bitmap, Playlist playlist) {
			player.release();
			session.setPlaylistItem(playlist);
			map.setTrack(null);
			showFrame(bitmap, playlist);
			actions.updateButtons();
		}

		/** A tap on the picture pauses, and shows or hides the save button. */
		@Override
		public void onPause() {
			player.resume();
			updateSaveButton();
		}

		@Override
		public void onSeek(int time) {
			player.seekTo(time);
		}

		@Override
		public void onSlideChanged(int position) {
			actions.updateEditButtons();
			updateTimeLabels(timeText, selectionText);
			// Moving the strip moves the shown frame only while nothing plays; during playback the
			// player moves the strip itself through onTimeUpdate and onProgressChanged.
			if (player.isIdle()) {
				seekToPosition(1);
			}
		}

		@Override
		public void onSlideStart() {
		}

		@Override
		public void onStop() {
		}

		@Override
		public void onFrameReady(Bitmap bitmap) {
			// When the panel gives no bitmap, the player's own capture of its current frame is
			// saved instead.
			saveFrame(bitmap != null ? bitmap : player.captureFrame());
		}
	}

	/** The player: it plays what the strip shows, from where the strip stands. */
	final class Player extends com.melberen.viditcam.app.player.PlaybackController {
		Player(View root) {
			super(CameraVideoActivity.this, root);
		}

		@Override
		protected boolean hasLocalSource() {
			return session.clipValid;
		}

		@Override
		protected boolean canPlay() {
			return playerOpen();
		}

		@Override
		protected void onPrepare() {
			// A stream that came in while the player was not preparing was parked here; clearing
			// the field before handing the stream back means it is used once.
			if (pendingConfig != null) {
				StreamConfig config = pendingConfig;
				pendingConfig = null;
				onSettingChanged(config);
			} else if (!frameRenderer.playFromCurrent()) {
				// There is nothing to play from where the strip stands, so the start is called
				// off.
				cancel();
			}
		}

		@Override
		protected void onStartPlay() {
			frameRenderer.getBitmapView().setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onPlayStarted(long startTime) {
			frameRenderer.getBitmapView().setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onTimeUpdate(long startTime, int totalTime) {
			frameRenderer.seekToTime(stripTime(startTime), totalTime);
		}

		@Override
		protected void onProgressChanged(long startTime, int time) {
			frameRenderer.seekToTime(stripTime(startTime), time);
		}

		/** A playlist's strip counts from its first clip; a clip's, in the clip's stream time. */
		private long stripTime(long streamTime) {
			if (!session.hasPlaylistItem()) {
				return streamTime;
			}
			// For example, with entries of 10000 and 20000 ms before clip 2, and clip 2's stream
			// starting at 500000, stream time 503000 becomes 3000 + 10000 + 20000 = 33000 on the
			// strip.
			long time = streamTime - session.playlistItem.entryAt(session.clipPosition).getStartTime();
			for (int i = 0; i < session.clipPosition; i++) {
				time += session.playlistItem.entryAt(i).durationMs;
			}
			return time;
		}

		/** Nothing plays: the picture shows again. */
		@Override
		protected void onStop() {
			frameRenderer.showBitmapView();
		}

		@Override
		protected void onPause() {
		}

		@Override
		protected void onResume() {
		}

		/** A playlist goes on with its next clip. */
		@Override
		protected void onComplete() {
			if (session.hasPlaylistItem() && session.playlistItem.isValidIndex(session.clipPosition + 1)) {
				session.clipPosition++;
				// The strip moves one slide width per clip, so with slides 300 wide the third clip
				// (position 2) sets it to 600. After the last clip nothing more is started.
				frameRenderer.getSlideView().setPosition(session.clipPosition * frameRenderer.getSlideView().getSlideWidth());
				release();
				start();
			}
		}
	}

	/** The clip actions: delete, mark or add a range, and download. */
	final class Actions extends ClipController {
		Actions() {
			super(CameraVideoActivity.this, session, frameRenderer.getSlideView());
		}

		/** The delete was confirmed. */
		@Override
		public void onSelectionChanged() {
			if (session.hasClip()) {
				// The player lets go of the clip before the clip is deleted; the session's clip
				// itself is cleared in onClipRemoved.
				player.release();
				presenter.getPlayer().deleteClip(session.clip);
			}
		}

		@Override
		public boolean isMarkable(int tag) {
			return frameRenderer.exportRange(tag);
		}

		/** Asks the camera how the selected range would download. */
		@Override
		public void onMarkStart() {
			frameRenderer.loopRange();
		}

		@Override
		public void onMarkComplete() {
			frameRenderer.getSlideView().clearSelection();
		}

		@Override
		public void onInsertComplete() {
			frameRenderer.getSlideView().clearSelection();
		}
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.activity_camera_video);
	}

	@Override
	protected final void initViews() {
		// With no camera, or a local one, clips come from the phone through LocalClipManager; any
		// other camera is reached through PlaylistDb.
		camera = getCamera();
		decoderThread = new ImageDecoderThread();
		decoderThread.start();
		if (camera == null || camera.isLocal()) {
			presenter = new LocalClipManager(this, this);
		} else {
			presenter = new PlaylistDb(this, "vdb", false);
		}
		session = new PlaybackController(presenter, false);
		group = new CameraVideoFrameListener(this, this, false, presenter, decoderThread);
		touchHelper = new OverlayController(this, presenter, decoderThread) {
			@Override
			public void reset() {
				group.clearHolder();
			}

			@Override
			public Rect getSegmentRect(int index, View view) {
				return group.getItemRect(index, view);
			}

			@Override
			public void select(int index) {
				group.markModified(index);
			}

			@Override
			public void refresh() {
				group.refreshAll();
			}

			@Override
			public Rect getClipRect(ClipKey clipKey, View view) {
				return group.getClipRect(clipKey, view);
			}

			@Override
			public void select(ClipKey clipKey) {
				group.lockClip(clipKey);
			}
		};
	}

	@Override
	protected final void findViews() {
		View root = findViewById(android.R.id.content);
		// after a turn of the phone the player moves onto the new views, where its strip stood
		SlideView strip = player != null ? frameRenderer.getSlideView() : null;
		// The order matters: Panel's constructor takes player, and Actions reads the slide view
		// from frameRenderer.
		player = new Player(root);
		frameRenderer = new Panel(root);
		actions = new Actions();
		player.bindPlayButton(root);
		actions.bindButtons(root);
		map = new MapPanel(root);
		findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View anchor) {
				new PlaybackMenu(CameraVideoActivity.this, session) {
					@Override
					public void showMore() {
						new AudioSelectMenu(CameraVideoActivity.this) {
							@Override
							public void onSelect(String audioPath) {
								session.started = true;
								session.label = audioPath;
							}
						}.show(anchor);
					}
				}.show(anchor);
			}
		});
		timeText = (TextView) findViewById(R.id.textTime);
		selectionText = (TextView) findViewById(R.id.textSelection);
		group.attach();
		group.setEnabled(true);
		// The new strip takes back the old one's item and position. A clip is restored through
		// showSlideFrame with the old position and width; a playlist is shown first and then given
		// the position.
		if (strip != null) {
			if (session.hasClip()) {
				frameRenderer.showSlideFrame(null, session.clip, strip.getPosition(), strip.getContentWidth());
			} else if (session.hasPlaylistItem()) {
				frameRenderer.showFrame(null, session.playlistItem);
				frameRenderer.getSlideView().setPosition(strip.getPosition());
			}
			frameRenderer.refreshAfterLayout();
		}
	}

	@Override
	protected final void clearViews() {
		player.release();
		frameRenderer.releaseResources();
		group.clearHolder();
	}

	@Override
	protected final void bindCamera() {
		// A null camera means the local list, unless a host was asked for; then that camera is
		// gone and the screen closes.
		if (camera == null && getIntent().hasExtra(EXTRA_HOST)) {
			finish();
			return;
		}
		// A remote presenter gets the camera's host and videoDbPort joined by a colon; the local
		// one gets null.
		presenter.showMessage(camera == null || camera.isLocal() ? null : camera.getHostAddress() + ":" + videoDbPort);
	}

	@Override
	protected final void releaseViews() {
		// Besides what clearViews does, this also releases the group, interrupts the decoder
		// thread started in initViews and stops the presenter's player.
		player.release();
		frameRenderer.releaseResources();
		group.release();
		decoderThread.interrupt();
		presenter.getPlayer().stop();
	}

	static boolean isFrameSuppressed(CameraVideoActivity activity) {
		return activity.isFinishing();
	}

	/** Keeps a frame as a picture where the phone keeps them. */
	final void saveFrame(Bitmap bitmap) {
		String root = ThisApp.getStorageInfo().name;
		// Nothing is saved without a storage root, the picture directory or a bitmap. Otherwise
		// the file is named by the current milliseconds and written as JPEG at quality 90.
		String dir = root == null ? null : ThisApp.getOrCreateDir(root, "/MyCarWifi/picture/");
		if (bitmap == null || dir == null) {
			return;
		}
		File file = new File(dir, "frame_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			// A failed write is not handed to the media scan.
			return;
		}
		ThisApp.scanMediaFile(file.getPath());
	}

	private boolean playerOpen() {
		return session.hasClip() || session.hasPlaylistItem();
	}

	// the presenter's events

	@Override
	public void onFileEvent(String path, boolean exists, boolean writable, byte[] data) {
		if (exists) {
			group.drawPicture(path, data);
		}
	}

	@Override
	public void onClipReplaced(Clip oldClip, Clip newClip) {
		group.replaceClip(oldClip, newClip);
	}

	@Override
	public void onClipUpdated(Clip clip) {
		group.updateClip(clip);
	}

	@Override
	public void onClipInserted(Clip clip) {
		group.refreshClipEntry(clip);
	}

	@Override
	public void onClipAppended(Clip clip) {
		group.evictClip(clip);
	}

	@Override
	public void onClipMoved(Clip clip) {
		group.refreshClipEntry(clip);
	}

	@Override
	public void onClipReordered(Clip clip) {
		group.refreshClipEntry(clip);
	}

	@Override
	public void onClipRemoved(ClipKey key) {
		group.updateClipEntry(key);
		// Only removing the clip the player holds stops playback; any other removal just updates
		// its list row.
		if (session.isClipOf(key)) {
			// the player lets the deleted clip go
			player.release();
			session.clip = null;
			frameRenderer.onStopPlayback();
		}
	}

	@Override
	public void onSlideChanged(int id) {
		if (!presenter.isReady()) {
			group.refreshPlaylistItem(id);
		}
	}

	@Override
	public void onClipSetChanged(ClipStore store) {
		group.showEmptyState(store);
	}

	@Override
	public void onClipSetListChanged() {
		group.showNoPlaylists();
	}

	@Override
	public void onSetRemoved(int id) {
		// a download that failed: its row leaves the list
		ClipKey key = RemoteClip.createEntry(id);
		// The entry leaves the presenter's clip set found by key.index first; onClipRemoved then
		// updates the row and, if that clip was playing, the player.
		presenter.getClipSet(key.index).removeEntry(key);
		onClipRemoved(key);
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onFlush() {
	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	public void onRefreshHeader() {
	}

	@Override
	public void onInfoChanged(StreamWrapper wrapper) {
		actions.setPendingClipEntry(wrapper);
	}

	/** What to play has come: the player plays it, once it is ready to. */
	@Override
	public void onSettingChanged(StreamConfig config) {
		if (config.path == null) {
			// the fetch failed: Play works again
			player.cancel();
			return;
		}
		// In a playlist the stream's key finds its entry, so clipPosition follows what is about to
		// play; a key that is not found leaves the position as it was.
		int index = session.hasPlaylistItem() ? session.playlistItem.indexOfEntry(config.key) : -1;
		if (index >= 0) {
			session.clipPosition = index;
		}
		// When the player is not preparing, the config is parked and the player restarted, and
		// onPrepare hands the config back to this method.
		if (!player.isPreparing()) {
			pendingConfig = config;
			player.release();
			player.start();
			return;
		}
		// The clip is the open clip or the playlist entry at clipPosition, and its first segment
		// goes with the stream; when there is neither, null is passed.
		Clip clip = session.hasClip() ? session.clip : session.hasPlaylistItem() ? session.playlistItem.entryAt(session.clipPosition) : null;
		player.startPlayback(clip != null ? clip.segments[0] : null, config.path, config.start, config.length,
				config.startOffset, null, 0, true);
	}

	@Override
	public void onPlaylistChanged(ConfigMessage message) {
		if (message.insert) {
			actions.onInsertResult(message.result);
		} else {
			actions.onMarkResult(message.result);
		}
	}

	@Override
	public void onStatusChanged(ListMessage message) {
	}

	@Override
	public void onSettingsChanged() {
		group.refreshPictures();
	}

	@Override
	public void onThumbnailChanged(StreamState state, boolean confirm) {
		actions.downloadClip(state, confirm);
	}

	@Override
	public void onFrameData(FrameBuffer frames) {
		if (playerOpen()) {
			frameRenderer.onSlideUpdated(frames);
		}
	}

	@Override
	public void onFramesLoaded(TrackData track) {
		map.setTrack(track);
	}

	@Override
	public void onIndexCleared(int index) {
		group.refreshIndex(index);
	}

	@Override
	public void onPageChanged(int page) {
	}

	@Override
	public void onCleared() {
	}

	@Override
	public void onReady() {
	}

	/** A list thumbnail (0), cover (3), strip slide (1) or full frame (2). */
	@Override
	public void onBytesLoaded(MediaInfo info, byte[] data) {
		int type = info.getType();
		if (type == 0 || type == 3) {
			group.decodeThumbnail(info, data);
			// A list thumbnail is also drawn onto its clip row, but only while the presenter is
			// not ready.
			if (type == 0 && !presenter.isReady()) {
				group.drawClipThumbnail(info, data);
			}
		} else if (playerOpen()) {
			frameRenderer.requestFrame(decoderThread, info, data);
		}
	}

	@Override
	public void onBitmapLoaded(MediaInfo info, Bitmap bitmap) {
		if (playerOpen()) {
			frameRenderer.onFrameLoaded(info, bitmap);
		}
	}

	@Override
	public void onDataLoaded(MediaInfo info, byte[] data) {
		onBytesLoaded(info, data);
	}
}
