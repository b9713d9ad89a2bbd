/*
 * Runs video playback in a VideoView, with an optional MediaPlayer for separate audio, through a
 * state machine held in state. start moves IDLE to PREPARE and disables the play button.
 * startPlayback, called while in PREPARE, moves to PREPARED and starts the video. The video view's
 * prepared callback, forwarded by PlaybackListener, then moves to PLAYING and starts the audio and
 * the progress timer. The play button toggles between PLAYING and PAUSED, and the end callback
 * moves to STOPPED. release, cancel and errors return the state to IDLE. ProgressTimer ticks drive
 * updateProgress, which reports the position through onProgressChanged.
 */
package com.melberen.viditcam.app.player;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;

import com.my.carcam.R;
import com.melberen.common.ScrollTask;
import com.melberen.common.VideoView;
import com.melberen.common.VideoViewListener;
import com.melberen.videodb.Segment;
import com.melberen.viditcam.app.BaseCameraActivity;
import com.melberen.viditcam.app.ResolutionLabels;
import com.melberen.viditcam.app.ViditImageButton;
import com.melberen.viditcam.menu.BaseMenu;

import java.util.Locale;

public abstract class PlaybackController implements ControlPanel {

	static final int STATE_IDLE = 0;
	static final int STATE_PREPARE = 1;
	static final int STATE_PREPARED = 2;
	static final int STATE_PLAYING = 3;
	static final int STATE_PAUSED = 4;
	static final int STATE_STOPPED = 5;

	VideoView videoView;

	/**
	 * Both icon setters also make the button clickable again after start turned that off.
	 */
	final void showPauseIcon() {
		playButton.setDrawables(R.drawable.btn_pause, 0);
		playButton.setClickable(true);
	}

	private final void showPlayIcon() {
		playButton.setDrawables(R.drawable.btn_play, 0);
		playButton.setClickable(true);
	}

	/**
	 * Fully tears down a session: it stops the video, the timer and the audio, hides the view and
	 * shows the play icon. The MediaPlayer is released and nulled, so a later startPlayback can
	 * create a fresh one.
	 */
	final void resetPlayback() {
		this.videoView.stop();
		onStop();
		stopProgressTimer();
		hideVideoView();
		showPlayIcon();
		if (this.mediaPlayer != null) {
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
	}

	private final void pausePlayback() {
		showPlayIcon();
		if (this.mediaPlayer != null) {
			this.mediaPlayer.pause();
		}
	}

	MediaPlayer mediaPlayer;

	protected abstract boolean hasLocalSource();

	protected abstract void onStartPlay();

	protected abstract void onPlayStarted(long startTime);

	protected abstract void onPrepare();

	protected abstract void onTimeUpdate(long startTime, int totalTime);

	protected abstract void onStop();

	protected abstract void onPause();

	protected abstract void onResume();

	protected abstract void onComplete();

	BaseCameraActivity host;
	private ViditImageButton playButton;
	/**
	 * startTime is the signature passed to startPlayback and handed back to the subclass hooks.
	 * startOffset is the video position playback began at, and it is subtracted from reported
	 * positions. seekPosition is where the audio starts.
	 */
	long startTime;
	int totalTime;
	private int startOffset;
	int seekPosition;

	/**
	 * Acts only in PREPARED, so a late prepared callback after cancel or release is ignored. The
	 * audio is seeked to seekPosition before it starts.
	 */
	final void handlePrepared() {
		if (state == STATE_PREPARED) {
			state = STATE_PLAYING;
			onStop();
			showPauseIcon();
			startProgressTimer();
			onPlayStarted(startTime);
			if (mediaPlayer != null) {
				mediaPlayer.seekTo(seekPosition);
				mediaPlayer.start();
			}
		}
	}

	/**
	 * An unknown error with extra Integer.MIN_VALUE gets the cannot-play message plus the source's
	 * resolution label. Any other pair is formatted into the generic message with Locale.US, so
	 * the numbers use ASCII digits.
	 */
	final void handleError(int what, int extra) {
		resetPlayback();
		state = STATE_IDLE;
		final BaseMenu menu = new BaseMenu(host);
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == Integer.MIN_VALUE) {
			String text = host.getResources().getString(R.string.msg_cannot_play);
			if (videoSource != null) {
				String res = ResolutionLabels.getResolutionLabel(host, videoSource);
				text = text + " " + res;
			}
			menu.setMessage(text);
		} else {
			String fmt = host.getResources().getString(R.string.msg_playback_error);
			String text = String.format(Locale.US, fmt, what, extra);
			menu.setMessage(text);
		}
		menu.setButtons(3);
		menu.show();
	}

	/**
	 * A local source is fully reset to IDLE. Otherwise the session stays in STOPPED with only the
	 * timer stopped, and isActive reports it as true. In both cases the subclass is given the full
	 * total time.
	 */
	final void handlePlaybackEnd() {
		state = STATE_STOPPED;
		if (hasLocalSource()) {
			resetPlayback();
			state = STATE_IDLE;
		} else {
			stopProgressTimer();
		}
		onTimeUpdate(startTime, totalTime);
	}

	/**
	 * In IDLE a press starts playback, in PLAYING it pauses through resume(), and in PAUSED it
	 * restarts the audio and the video. Presses in PREPARE, PREPARED or STOPPED do nothing.
	 */
	final void handlePlayButton() {
		switch (state) {
		case STATE_IDLE:
			start();
			break;
		case STATE_PLAYING:
			resume();
			break;
		case STATE_PAUSED:
			if (mediaPlayer != null) {
				mediaPlayer.start();
			}
			videoView.resume();
			showPauseIcon();
			state = STATE_PLAYING;
			startProgressTimer();
			break;
		}
	}

	/**
	 * After each tick the timer re-arms itself with 1000 while playing or paused. In any other
	 * state the timer lapses.
	 */
	final void handleTimerTick() {
		if (state == STATE_PLAYING || state == STATE_PAUSED) {
			updateProgress();
			progressTimer.start(1000);
		}
	}

	/**
	 * The field initializer runs before the constructor body, so the listener is ready when the
	 * constructor registers it.
	 */
	private final VideoViewListener listener = new PlaybackListener(this);

	/**
	 * The view must contain videoView1, and the video stays hidden until startPlayback shows it.
	 * bindPlayButton must run before any method that changes the play icon.
	 */
	public PlaybackController(BaseCameraActivity activity, View view) {
		this.host = activity;
		this.videoView = (VideoView) view.findViewById(R.id.videoView1);
		this.videoView.setListener(listener);
		hideVideoView();
	}

	public final VideoView getVideoView() {
		return this.videoView;
	}

	public final void updateBackground() {
		if (host.hasImageBackground()) {
			videoView.setBackgroundColor(host.getResources().getColor(R.color.imageVideoBackground));
		} else {
			videoView.setBackgroundColor(Color.BLACK);
		}
	}

	public final void bindPlayButton(View view) {
		this.playButton = (ViditImageButton) view.findViewById(R.id.btnPlay);
		this.playButton.setOnClickListener(new PlayButtonListener(this));
	}

	ScrollTask progressTimer;

	final void stopProgressTimer() {
		if (this.progressTimer != null) {
			this.progressTimer.cancel();
		}
	}

	/**
	 * Creates the timer once and reuses it. Resetting lastPosition to startOffset lets
	 * updateProgress accept any position from the start offset onward.
	 */
	final void startProgressTimer() {
		if (this.progressTimer == null) {
			this.progressTimer = new ProgressTimer(this);
		}
		this.progressTimer.start(1000);
		this.lastPosition = startOffset;
	}

	private int lastPosition = 0;

	/**
	 * A position smaller than the last one seen is treated as the end and reported as totalTime;
	 * otherwise it becomes the new last position. For example, startOffset 2000 with position 7000
	 * reports 5000, and a later 4000 reports totalTime minus 2000. Negative results are clamped to
	 * 0.
	 */
	final void updateProgress() {
		if (this.videoView.isPositionValid()) {
			int position = this.videoView.getPosition();
			if (position < lastPosition) {
				position = totalTime;
			} else {
				lastPosition = position;
			}
			int currentTime = position - startOffset;
			if (currentTime < 0)
				currentTime = 0;
			onProgressChanged(startTime, currentTime);
		}
	}

	protected abstract void onProgressChanged(long startTime, int totalTime);

	private void hideVideoView() {
		this.videoView.setVisibility(View.INVISIBLE);
	}

	int state = STATE_IDLE;

	public final boolean isIdle() {
		return state == STATE_IDLE;
	}

	/** Started, and waiting for what to play. */
	public final boolean isPreparing() {
		return state == STATE_PREPARE;
	}

	public final boolean isPaused() {
		return state == STATE_PAUSED;
	}

	public final boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	/**
	 * True for PAUSED and STOPPED, the states in which a session is loaded but not playing.
	 */
	public final boolean isActive() {
		return state == STATE_PAUSED || state == STATE_STOPPED;
	}

	protected abstract boolean canPlay();

	/**
	 * Returns true only when a PREPARED, PLAYING, PAUSED or STOPPED session was torn down. State
	 * always ends IDLE.
	 */
	public final boolean release() {
		boolean audioChanged = true;
		switch (this.state) {
		case STATE_PREPARED:
		case STATE_PLAYING:
		case STATE_PAUSED:
		case STATE_STOPPED:
			resetPlayback();
			this.state = STATE_IDLE;
			break;
		default:
			audioChanged = false;
			this.state = STATE_IDLE;
			break;
		}
		return audioChanged;
	}

	public final Bitmap captureFrame() {
		return this.videoView.captureFrame();
	}

	private String fileName;

	/**
	 * The sources and seekPosition are stored whatever the state, but playback only begins from
	 * PREPARE.
	 */
	public final void startPlayback(Segment videoSource, String fileName, long signature, int totalTime, int offset,
			String file, int tempSeekPosition, boolean playAudio) {
		this.videoSource = videoSource;
		this.dataSourcePath = file;
		this.seekPosition = tempSeekPosition;
		if (this.state == STATE_PREPARE) {
			// With a null file and no existing player, no MediaPlayer is created. setDataSource on
			// the null reference then throws a NullPointerException, which the catch below
			// absorbs.
			if (this.dataSourcePath != null && this.mediaPlayer == null) {
				this.mediaPlayer = new MediaPlayer();
			}
			try {
				this.mediaPlayer.setDataSource(this.dataSourcePath);
				this.mediaPlayer.prepareAsync();
			} catch (Exception e) {
				// no audio to prepare: the video plays alone
				if (this.mediaPlayer != null) {
					this.mediaPlayer.release();
					this.mediaPlayer = null;
				}
			}
			this.fileName = fileName;
			this.startTime = signature;
			this.startOffset = offset;
			this.totalTime = totalTime;
			// The state becomes PREPARED before the video starts, so handlePrepared accepts the
			// video view's prepared callback.
			this.state = STATE_PREPARED;

			this.videoView.setVisibility(View.VISIBLE);
			onStartPlay();

			this.videoView.setSource(this.fileName);
			this.videoView.play(offset, playAudio);
		}
	}

	/**
	 * Does nothing unless the state is IDLE and canPlay agrees. Disabling the button stops
	 * repeated presses until an icon setter re-enables it.
	 */
	public final void start() {
		if (this.state == STATE_IDLE && canPlay()) {
			this.state = STATE_PREPARE;
			onPrepare();
			this.playButton.setClickable(false);
		}
	}

	/**
	 * A successful seek leaves playback paused with the timer stopped. The audio moves with the
	 * video, at the distance from it that it started with.
	 */
	public final void seekTo(int tmpSeek) {
		if (this.videoView.seekTo(tmpSeek)) {
			this.state = STATE_PAUSED;
			stopProgressTimer();
			pausePlayback();
			if (this.mediaPlayer != null) {
				// For example, seekPosition 1000, startOffset 2000 and a seek to 5000 put the
				// audio at 4000.
				this.mediaPlayer.seekTo(this.seekPosition + tmpSeek - this.startOffset);
			}
		}
	}

	/**
	 * Pauses playback. When the video view pauses, this sets PAUSED, stops the timer, and sends
	 * one last progress update before pausing the audio.
	 */
	public final void resume() {
		if (this.videoView.pause()) {
			this.state = STATE_PAUSED;
			stopProgressTimer();
			updateProgress();
			pausePlayback();
		}
	}

	/**
	 * Acts only in PREPARE. Sessions that have reached PREPARED or a later state are torn down by
	 * release.
	 */
	public final void cancel() {
		if (this.state == STATE_PREPARE) {
			this.state = STATE_IDLE;
			onStop();
			showPlayIcon();
			if (this.mediaPlayer != null) {
				this.mediaPlayer.stop();
				this.mediaPlayer.release();
				this.mediaPlayer = null;
			}
		}
	}

	private String dataSourcePath;
	Segment videoSource;
}
