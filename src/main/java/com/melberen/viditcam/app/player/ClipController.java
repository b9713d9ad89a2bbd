/*
 * Drives the clip toolbar of the player: the select, download, mark, edit and delete buttons, and
 * the menus and dialogs behind them. bindButtons gives each button a small listener class, and
 * each listener calls back into a package-private method here. The visibility methods read the
 * shared playback state and the slide view's select mode. A download runs in steps. A stream
 * dialog calls requestDownload, which stores a ClipSelection in pendingClip and calls sendProgress
 * or sendPlaylist on the state. setPendingClipEntry can then attach data entries, and downloadClip
 * with confirmed false checks and enqueues the request, then clears pendingClip. Subclasses supply
 * the selection, mark and insert hooks.
 */
package com.melberen.viditcam.app.player;

import android.view.View;

import com.my.carcam.R;
import com.melberen.videodb.Clip;
import com.melberen.videodb.ClipStore;
import com.melberen.videodb.ClipKey;
import com.melberen.videodb.Playlist;
import com.melberen.videodb.SlideView;
import com.melberen.videodb.StreamState;
import com.melberen.videodb.StreamWrapper;
import com.melberen.videodb.TrackInfo;
import com.melberen.videodb.Segment;
import com.melberen.viditcam.app.BaseCameraActivity;
import com.melberen.viditcam.app.PlaybackController;
import com.melberen.viditcam.app.ThisApp;
import com.melberen.viditcam.app.ViditImageButton;
import com.melberen.viditcam.download.DownloadRequest;
import com.melberen.viditcam.download.DownloadService;
import com.melberen.viditcam.menu.BaseMenu;

public abstract class ClipController {

	final BaseCameraActivity activity;
	final PlaybackController clipState;
	/**
	 * Holds the download in progress. While it is non-null, requestDownload ignores new requests,
	 * and downloadClip clears it once it has either shown an error or enqueued the request.
	 */
	ClipSelection pendingClip;

	final SlideView slideView;

	public ClipController(BaseCameraActivity activity, PlaybackController clipState, SlideView sv) {
		this.activity = activity;
		this.slideView = sv;
		this.clipState = clipState;
	}

	/**
	 * The button fields stay null until bindButtons runs, so every method that touches a button
	 * needs bindButtons called first.
	 */
	private ViditImageButton deleteButton;
	ViditImageButton selectButton, editButton;
	private ViditImageButton downloadButton, markButton;

	public final void hideSelect() {
		this.selectButton.setVisibility(View.INVISIBLE);
	}

	public final void showSelect() {
		this.selectButton.setDrawables(R.drawable.btn_sel, 0);
		this.selectButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Download and edit follow whether a playlist item is loaded. Mark is always hidden here; only
	 * updateEditButtons shows it.
	 */
	public final void updateButtons() {
		final boolean hasClip = this.clipState.hasPlaylistItem();
		if (hasClip) {
			this.downloadButton.setVisibility(View.VISIBLE);
			this.editButton.setVisibility(View.VISIBLE);
		} else {
			this.downloadButton.setVisibility(View.INVISIBLE);
			this.editButton.setVisibility(View.INVISIBLE);
		}
		this.markButton.setVisibility(View.INVISIBLE);
		updateDeleteVisibility();
	}

	public final void bindButtons(View layout) {
		selectButton = (ViditImageButton) layout.findViewById(R.id.btnSelect);
		selectButton.setOnClickListener(new SelectClickListener(this));

		downloadButton = (ViditImageButton) layout.findViewById(R.id.btnDownload);
		downloadButton.setOnClickListener(new DownloadClickListener(this));

		markButton = (ViditImageButton) layout.findViewById(R.id.btnMark);
		markButton.setOnClickListener(new MarkClickListener(this));

		editButton = (ViditImageButton) layout.findViewById(R.id.btnEdit);
		editButton.setOnClickListener(new EditClickListener(this));

		deleteButton = (ViditImageButton) layout.findViewById(R.id.btnDelete);
		deleteButton.setOnClickListener(new DeleteClickListener(this));
	}

	public abstract void onSelectionChanged();

	public final void refreshVisibility() {
		updateDeleteVisibility();
	}

	/**
	 * Delete shows only outside select mode, only when no current clip is contained in the clip
	 * set named by its key index, and only when there is no marked clip. Every other path ends at
	 * the INVISIBLE line below.
	 */
	final void updateDeleteVisibility() {
		if (!this.slideView.isSelectMode()) {
			boolean visible;
			final PlaybackController state = this.clipState;
			ClipStore group;
			if (state.clip != null && (group = state.clips.getClipSet(state.clip.clipKey.index)) != null
					&& group.containsItem(state.clip)) {
				visible = true;
			} else {
				visible = false;
			}
			if (!visible) {
				visible = !(state.hasClip() && state.clip.marked);
				if (visible) {
					deleteButton.setVisibility(View.VISIBLE);
					return;
				}
			}
		}
		this.deleteButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Leaving select mode also clears the selection, so re-entering starts empty. The refresh and
	 * the delete update run in both directions, because delete is hidden while select mode is on.
	 */
	final void toggleSelection() {
		this.slideView.toggleSelectMode();
		if (this.slideView.isSelectMode()) {
			this.selectButton.setDrawables(R.drawable.btn_sel_hilight, 0);
		} else {
			this.selectButton.setDrawables(R.drawable.btn_sel, 0);
			this.slideView.clearSelection();
		}
		this.slideView.refresh();
		updateDeleteVisibility();
	}

	final void showEditMenu(View view) {
		new ClipEditTask(this, this.activity, this.clipState).show(view);
	}

	/**
	 * Ignored while another download is pending. A stream that is not the current clip must pass
	 * the first-item check below, or nothing is recorded.
	 */
	final void requestDownload(StreamState stream, int type, Segment source) {
		if (this.pendingClip == null) {
			final PlaybackController state = this.clipState;
			final boolean isClip = state.isClipOf(stream.clipKey);
			if (!isClip) {
				// only the first item of the current playlist can be downloaded
				ClipKey key = stream.clipKey;
				if (!(key.clipId == 1 && key.order == 0 && state.playlistItem != null
						&& state.playlistItem.id == key.index)) {
					return;
				}
			}

			this.pendingClip = new ClipSelection();
			this.pendingClip.clip = stream;
			this.pendingClip.type = type;
			this.pendingClip.source = source;

			TrackInfo track;
			// Type 0 picks the main track and any other value picks the sub track. The chosen
			// TrackInfo itself is changed below, so downloadClip later copies the shifted time
			// into clipTime.
			if (type == 0) {
				track = stream.mainTrack;
			} else {
				track = stream.subTrack;
			}
			int time = track.time;
			long startTime;
			// The start time comes from the clip, else from the playlist's first entry, else it is
			// 0. It is divided by 1000 below with the remainder dropped, so 5999 adds 5.
			if (state.hasClip()) {
				startTime = state.clip.getStartTime();
			} else if (state.hasPlaylistItem()) {
				Playlist playlist = state.playlistItem;
				if (playlist.count != 0) {
					startTime = playlist.entries.getItem(0).getStartTime();
				} else {
					startTime = 0L;
				}
			} else {
				startTime = 0L;
			}
			// Example: start 5000 with track time 10 gives 15. An empty playlist or no item adds 0.
			track.time = (int) (startTime / 1000L) + time;
			// A clip stream asks only for the track's own range, from start to start plus length.
			// A playlist stream asks for the whole playlist.
			if (isClip) {
				state.sendProgress(track.start, track.start + track.length, false);
			} else {
				state.sendPlaylist(false);
			}
		}
	}

	/**
	 * With a current clip, marking needs at least one selected slide. Without a current clip,
	 * onMarkStart runs with no selection.
	 */
	final void startMark() {
		if (this.clipState.hasClip() && this.slideView.getSelectedCount() <= 0) {
			showNoSelectionError();
		} else {
			onMarkStart();
		}
	}

	final void showMarkMenu() {
		if (this.slideView.getSelectedCount() <= 0) {
			showNoSelectionError();
		} else {
			new ClipMarkTask(this, this.activity, this.clipState).show();
		}
	}

	final void showSelectDialog() {
		new ClipSelectTask(this, this.activity, this.clipState).show();
	}

	final void showAudioMenu() {
		new ClipNameTask(this, this.activity).show(this.editButton);
	}

	final void showNoSelectionError() {
		final BaseMenu menu = new BaseMenu(this.activity);
		menu.setMessageId(R.string.info_no_selected_video);
		menu.setButtons(3);
		menu.show();
	}

	/**
	 * Changes nothing when there is no current clip. Otherwise download and mark show only in
	 * select mode.
	 */
	public final void updateEditButtons() {
		if (this.clipState.hasClip()) {
			if (this.slideView.isSelectMode()) {
				this.downloadButton.setVisibility(View.VISIBLE);
				this.markButton.setVisibility(View.VISIBLE);
				return;
			}
			this.downloadButton.setVisibility(View.INVISIBLE);
			this.markButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * With confirmed true this only opens the stream dialog, whose choice comes back through
	 * requestDownload. With confirmed false it finishes the pending download. Segments come from
	 * the current clip, or else from the first playlist entry. If neither matches the stream,
	 * nothing happens and pendingClip is kept.
	 */
	public final void downloadClip(StreamState stream, boolean confirmed) {
		PlaybackController state = this.clipState;
		Segment[] segments = null;
		if (state.isClipOf(stream.clipKey)) {
			segments = state.clip.segments;
		} else if (state.isPlaylistItem(stream.clipKey.index)) {
			Clip ce = state.playlistItem.entryAt(0);
			if (ce != null) {
				segments = ce.segments;
			}
		}
		if (segments != null) {
			if (confirmed) {
				new ClipDownloadTask(this, this.activity, state, stream, segments).show();
				return;
			}
			if (this.pendingClip != null) {
				int error = 0; // no error
				TrackInfo track;
				if (this.pendingClip.type == 0) {
					track = this.pendingClip.clip.mainTrack;
				} else {
					track = this.pendingClip.clip.subTrack;
				}
				// The size limit is checked before free space. Either error stops the enqueue, but
				// pendingClip is still cleared below.
				if (track.size >= 4194304000L) {
					error = R.string.msg_too_long;
				} else if (ThisApp.findStorageWithSpace(track.size) == null) {
					error = R.string.msg_no_space;
				}
				if (error != 0) {
					BaseMenu menu = new BaseMenu(this.activity);
					menu.setTitleId(R.string.title_cannot_download);
					menu.setMessageId(error);
					menu.setButtons(3);
					menu.show();
				} else {
					DownloadRequest requestInfo = new DownloadRequest();
					requestInfo.clipTime = track.time;
					requestInfo.start = track.start;
					requestInfo.length = track.length;
					requestInfo.size = track.size;
					requestInfo.stream = this.pendingClip.source;
					// With track id 7 the spec reads "7,0,-1;".
					requestInfo.streamSpec = track.id + "," + 0 + "," + -1 + ";";
					requestInfo.sourceFormat = "ts";
					requestInfo.targetFormat = "mp4";
					requestInfo.clipInfo = this.pendingClip.clip.clipInfo;
					// Entry types 1, 2 and 3 fill gpsData, accData and obdData, through the
					// field mapping in setPendingClipEntry.
					requestInfo.gpsData = (this.pendingClip.gpsEntry != null) ? this.pendingClip.gpsEntry.payload : null;
					requestInfo.accData = (this.pendingClip.accEntry != null) ? this.pendingClip.accEntry.payload : null;
					requestInfo.obdData = (this.pendingClip.obdEntry != null) ? this.pendingClip.obdEntry.payload : null;
					// started and label are the values ClipNameTask sets when an audio entry is
					// chosen, so audio mixing follows that menu choice.
					requestInfo.mixAudio = state.started;
					requestInfo.audioPath = state.label;
					requestInfo.audioFormat = "mp3";
					DownloadService.enqueue((ThisApp) this.activity.getApplication(), requestInfo);
				}
				// Cleared whether the request failed or was enqueued, so the next requestDownload
				// is accepted.
				this.pendingClip = null;
			}
		}
	}

	/**
	 * An entry is kept only while a download is pending and only if its count is positive. Types
	 * other than 1 to 3 are dropped, and a second entry of the same type replaces the first.
	 */
	public final void setPendingClipEntry(StreamWrapper entry) {
		if (this.pendingClip != null) {
			if (entry.desc.count > 0) {
				switch (entry.desc.type) {
				case 1:
					this.pendingClip.gpsEntry = entry;
					break;
				case 2:
					this.pendingClip.accEntry = entry;
					break;
				case 3:
					this.pendingClip.obdEntry = entry;
					break;
				}
			}
		}
	}

	/**
	 * Set by ClipMarkTask from isMarkable. The next mark or insert result is handled only while
	 * this is true, and handling clears it, so each result is acted on at most once per accepted
	 * menu choice.
	 */
	boolean marking;

	public abstract boolean isMarkable(int tag);

	public abstract void onMarkStart();

	public abstract void onMarkComplete();

	public final void onMarkResult(int result) {
		if (this.marking) {
			this.marking = false;
			if (result == 0) {
				onMarkComplete();
			} else {
				BaseMenu menu = new BaseMenu(this.activity);
				menu.setMessageId(R.string.msg_mark_clip_error);
				menu.setButtons(3);
				menu.show();
			}
		}
	}

	/**
	 * Result 0 completes the insert. Results 4 and 5 get their own messages, and every other
	 * non-zero code gets the generic insert error.
	 */
	public final void onInsertResult(int result) {
		if (this.marking) {
			this.marking = false;
			if (result == 0) {
				onInsertComplete();
			} else {
				int code = R.string.msg_insert_clip_error;
				switch (result) {
				case 4:
					code = R.string.msg_insert_clip_unknown_stream;
					break;
				case 5:
					code = R.string.msg_insert_clip_stream_not_match;
					break;
				}
				BaseMenu menu = new BaseMenu(this.activity);
				menu.setMessageId(code);
				menu.setButtons(3);
				menu.show();
			}
		}
	}

	public abstract void onInsertComplete();

}
