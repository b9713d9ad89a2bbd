/*
 * Bridges VideoView events to the controller. The prepared, end and error events go to the handle
 * methods that change state. The pause, completion and resume events go straight to the abstract
 * hooks without touching state.
 */
package com.melberen.viditcam.app.player;

import com.melberen.common.VideoViewListener;

final class PlaybackListener implements VideoViewListener {

	final PlaybackController owner;

	PlaybackListener(PlaybackController owner) {
		this.owner = owner;
	}

	@Override
	public final void onPrepared() {
		owner.handlePrepared();
	}

	@Override
	public final void onPlaybackEnd() {
		owner.handlePlaybackEnd();
	}

	@Override
	public final void onError(int what, int extra) {
		owner.handleError(what, extra);
	}

	@Override
	public final void onPaused() {
		owner.onPause();
	}

	@Override
	public final void onCompleted() {
		owner.onComplete();
	}

	@Override
	public final void onResumed() {
		owner.onResume();
	}

}
