/*
 * Tracks what is being played, either one Clip or a Playlist, and turns playback commands into
 * requests on the presenter's VdbClient. setClip and setPlaylistItem both clear the range state
 * and switch mode, so at most one of clip and playlistItem is non-null afterwards. playCurrent
 * requests clip data in chunks. seekClip and playRange send a media request only when the target
 * lies outside currentRange. prev and next send seek-to commands within a playlist, and
 * sendProgress and sendPlaylist report the position to the player.
 */
package com.melberen.viditcam.app;

import com.melberen.videodb.Clip;
import com.melberen.videodb.ClipKey;
import com.melberen.videodb.ClipStore;
import com.melberen.videodb.MediaInfo;
import com.melberen.videodb.Playlist;
import com.melberen.videodb.VdbClient;
import com.melberen.videodb.VdbPresenter;

public final class PlaybackController {

	/**
	 * autoPlay is stored as repeat; playlistType is always 1.
	 */
	public PlaybackController(VdbPresenter src, boolean autoPlay) {
		this.clips = src;
		this.playlistType = 1;
		this.repeat = autoPlay;
	}

	/**
	 * Clears range and progress state but keeps the clip, playlist and position, which the setters
	 * replace right after.
	 */
	private final void reset() {
		this.clipValid = false;
		this.started = false;
		this.label = null;
		this.currentRange = null;
		this.lastRange = null;
		this.pending = false;
	}

	public final void setClip(Clip clip) {
		reset();
		this.clip = clip;
		// clip must be non-null, since isPlayable is called on it.
		this.clipValid = clip.isPlayable();
		this.playlistItem = null;
		// -1 marks that no playlist position applies.
		this.clipPosition = -1;
	}

	public final void setPlaylistItem(Playlist playlistItem) {
		reset();
		this.clip = null;
		this.clipValid = false;
		this.playlistItem = playlistItem;
		// Playlist playback starts at the first entry.
		this.clipPosition = 0;
	}

	public final boolean hasClip() {
		return this.clip != null;
	}

	public final boolean hasPlaylistItem() {
		return this.playlistItem != null;
	}

	public final boolean isClipOf(ClipKey key) {
		return hasClip() && this.clip.clipKey.equals(key);
	}

	public final boolean isPlaylistItem(int playlistId) {
		return hasPlaylistItem() && this.playlistItem.id == playlistId;
	}

	/**
	 * Duration in ms of the current clip or playlist, or 0 when neither is set.
	 */
	public final int getDuration() {
		if (hasClip()) {
			return this.clip.durationMs;
		} else if (hasPlaylistItem()) {
			return this.playlistItem.durationMs;
		} else {
			return 0;
		}
	}

	// requests the clip data in pieces of at most 180000
	private void playInChunks(Clip clip) {
		long position = clip.getStartTime();
		// E.g. duration 400000 from start 5000 sends (5000, 180000), (185000, 180000) and (365000,
		// 40000). A duration of 0 or less sends nothing.
		for (int remaining = clip.durationMs; remaining > 0; ) {
			final int chunkSize = remaining >= 180000 ? 180000 : remaining;
			this.clips.getPlayer().sendClipData(
					clip.getFilePath(), clip.clipKey,
					position, chunkSize, 1, false);
			remaining -= chunkSize;
			position += chunkSize;
		}
	}

	public final void playCurrent() {
		if (hasClip()) {
			playInChunks(this.clip);
		} else if (hasPlaylistItem()) {
			// Each entry is requested in turn with its own start time and duration.
			final ClipStore clipStore = this.playlistItem.entries;
			for (int i = 0; i < clipStore.count(); i++) {
				final Clip item = clipStore.getItem(i);
				playInChunks(item);
			}
		}
	}

	/**
	 * A clip must be set, since this.clip is read without a check.
	 */
	public final void seekClip(long position) {
		boolean mark = false;
		// Positions here are absolute, offset by getStartTime; a position past the end is clamped to
		// the last one and marked.
		if (position >= this.clip.getStartTime() + this.clip.durationMs - 1) {
			// E.g. start 5000 and duration 10000: any position of 14999 or more becomes 14999.
			position = this.clip.getStartTime() + this.clip.durationMs - 1;
			mark = true;
		}
		// Nothing is sent when the position already lies in the range being played.
		if (!isInRange(this.clip, position)) {
			final MediaInfo mr = new MediaInfo(this.clip, position, 2, mark);
			playRange(this.clip, mr);
		}
	}

	public final void playRange(Clip clip, long position) {
		boolean mark = false;
		// Here the position is relative to the clip; it is clamped, then shifted by getStartTime,
		// e.g. start 5000 and position 1200 give 6200.
		if ((int) position > clip.durationMs - 1) {
			position = clip.durationMs - 1;
			mark = true;
		}
		position += clip.getStartTime();
		if (!isInRange(clip, position)) {
			final MediaInfo mr = new MediaInfo(clip, position, 2, mark);
			playRange(clip, mr);
		}
	}

	/**
	 * Records the request as lastRange before sending it; currentRange is not changed here.
	 */
	private final void playRange(Clip clip, MediaInfo range) {
		this.lastRange = range;
		this.clips.getPlayer().sendMediaRequest(clip, range, 0, 0);
	}

	/**
	 * True only when currentRange is for the same clip and position falls in [getPosition,
	 * getPosition + getStatus), e.g. position 1000 and status 500 cover 1000 to 1499.
	 */
	private final boolean isInRange(Clip clip, long position) {
		return this.currentRange != null
				&& this.currentRange.key.equals(clip.clipKey)
				&& position < this.currentRange.getPosition() + this.currentRange.getStatus()
				&& position >= this.currentRange.getPosition();
	}

	/**
	 * Steps one entry back or forward from clipPosition; targets outside the playlist are ignored.
	 */
	public final void prev() {
		seekPlaylist(this.clipPosition - 1);
	}

	public final void next() {
		seekPlaylist(this.clipPosition + 1);
	}

	/**
	 * Sends the key of the entry at the current clipPosition together with the target index.
	 * clipPosition itself is not updated here, and clip mode does nothing.
	 */
	private final void seekPlaylist(int index) {
		if (hasPlaylistItem()) {
			// The index must be from 0 to count-1, e.g. next on the last entry is ignored.
			if (index >= 0 && index < this.playlistItem.count) {
				final Clip clip = this.playlistItem.entryAt(this.clipPosition);
				if (clip != null) {
					this.clips.getPlayer().sendSeekTo(clip.clipKey, index);
				}
			}
		}
	}

	public final void sendProgress(long position, long duration, boolean isPlayback) {
		if (hasClip()) {
			// Time left, narrowed to int, e.g. duration 60000 at position 15000 gives 45000.
			final int size = (int) (duration - position);
			final VdbClient player = this.clips.getPlayer();
			final Clip playingClip = this.clip;
			// When not playing back, clip data is requested twice, with 1 and then 2 as the fifth
			// argument, before the seek.
			if (!isPlayback) {
				final String path = playingClip.getFilePath();
				player.sendClipData(path, playingClip.clipKey, position, size, 1, true);
				player.sendClipData(path, playingClip.clipKey, position, size, 2, true);
			}
			player.sendMediaSeek(playingClip, position, size, isPlayback);
		}
	}

	public final void sendPlaylist(boolean isPlayback) {
		if (hasPlaylistItem()) {
			final int duration = this.playlistItem.durationMs;
			if (!isPlayback) {
				// A playlist request has no file path, so both the path and the key's last
				// argument are null.
				final ClipKey playlistKey = new ClipKey(1, this.playlistItem.id, 0, null);
				final VdbClient player = this.clips.getPlayer();
				player.sendClipData(null, playlistKey, 0, duration, 1, true);
				player.sendClipData(null, playlistKey, 0, duration, 2, true);
			}
			// Reports the whole playlist's duration along with the started flag.
			this.clips.getPlayer().sendPlaylistSeek(this.playlistItem.id, duration, this.started, isPlayback);
		}
	}

	public Clip clip;
	public Playlist playlistItem;
	/**
	 * Position within the playlist's entries, or -1 in single-clip mode.
	 */
	public int clipPosition;
	public boolean clipValid;

	public final VdbPresenter clips;
	public final boolean repeat;
	public final int playlistType;

	public boolean started;
	public String label;
	/**
	 * The range isInRange checks against; this class only clears it.
	 */
	public MediaInfo currentRange;
	/**
	 * Last range sent by playRange.
	 */
	public MediaInfo lastRange;
	public boolean pending;
}
