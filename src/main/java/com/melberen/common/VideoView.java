/*
 * play releases any earlier MediaPlayer, builds a new one with this view as its prepared,
 * completion and error listener, and prepares it asynchronously. onPrepared then seeks to the
 * stored offset, starts playback and tells the listener. prepared holds pause, resume, seekTo and
 * captureFrame back until preparation is done; stop clears it and releases the player. The surface
 * follows the TextureView: it is made when the texture becomes available and handed to any player,
 * and detached and released when the texture is destroyed. A player made before the texture exists
 * therefore gets its surface later.
 */
package com.melberen.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/** Plays one file or stream URL with Android's MediaPlayer, from a given offset. */
public class VideoView extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private VideoViewListener listener;
	private MediaPlayer player;
	private Surface surface;
	private String source;
	private int offset;
	private boolean prepared;

	public VideoView(Context context) {
		super(context);
		setSurfaceTextureListener(this);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public final void setListener(VideoViewListener listener) {
		this.listener = listener;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	/** Plays the source from offsetMs on; playAudio false plays it muted. */
	public final void play(int offsetMs, boolean playAudio) {
		// Releasing the previous player first means two players never share this view.
		stop();
		offset = offsetMs;
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		if (!playAudio) {
			player.setVolume(0f, 0f);
		}
		if (surface != null) {
			player.setSurface(surface);
		}
		try {
			player.setDataSource(source);
			player.prepareAsync();
		} catch (IOException | RuntimeException e) {
			// A failing setDataSource goes through onError, so the player is released and the
			// listener gets MEDIA_ERROR_UNKNOWN with extra Integer.MIN_VALUE.
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, Integer.MIN_VALUE);
		}
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		prepared = true;
		// An offset of 0 starts from the beginning without a seek.
		if (offset > 0) {
			mp.seekTo(offset);
		}
		mp.start();
		if (listener != null) {
			listener.onPrepared();
		}
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onPlaybackEnd();
			listener.onCompleted();
		}
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true tells MediaPlayer that the error was handled, so it does not go on to
		// call onCompletion.
		stop();
		if (listener != null) {
			listener.onError(what, extra);
		}
		return true;
	}

	/** Pauses a playing stream; false when nothing plays. */
	public final boolean pause() {
		// stop clears prepared at the same time as it releases the player, so a true prepared
		// comes with a live player.
		if (prepared && player.isPlaying()) {
			player.pause();
			if (listener != null) {
				listener.onPaused();
			}
			return true;
		}
		return false;
	}

	public final void resume() {
		if (prepared) {
			player.start();
			if (listener != null) {
				listener.onResumed();
			}
		}
	}

	public final boolean seekTo(int ms) {
		if (!prepared) {
			return false;
		}
		player.seekTo(ms);
		return true;
	}

	public final boolean isPositionValid() {
		return prepared;
	}

	public final int getPosition() {
		return player.getCurrentPosition();
	}

	/** The picture now shown, or null when there is none. */
	public final Bitmap captureFrame() {
		return prepared ? getBitmap() : null;
	}

	public final void stop() {
		prepared = false;
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		surface = new Surface(texture);
		if (player != null) {
			player.setSurface(surface);
		}
	}

	@Override
	public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}

	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		if (player != null) {
			player.setSurface(null);
		}
		// Returning true lets the TextureView release the texture, since no player draws to it any
		// more.
		surface.release();
		surface = null;
		return true;
	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}
}
