/*
 * ScrollTask whose ticks call handleTimerTick, which updates the progress and re-arms the timer
 * while playback continues.
 */
package com.melberen.viditcam.app.player;

import com.melberen.common.ScrollTask;

final class ProgressTimer extends ScrollTask {

	final PlaybackController owner;

	ProgressTimer(PlaybackController owner) {
		this.owner = owner;
	}

	@Override
	public final void onTick(ScrollTask task) {
		owner.handleTimerTick();
	}
}
