/*
 * Holds a position tracker, a mode and a scale, used as ViewerOverlay's control state.
 */
package com.melberen.viditcam.app.player;

import com.melberen.common.PositionTracker;

final class PlaybackState {
	public final PositionTracker tracker = new PositionTracker();
	public int mode;
	public float scale;
}
