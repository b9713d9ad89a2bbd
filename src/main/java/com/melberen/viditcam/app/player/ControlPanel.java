package com.melberen.viditcam.app.player;

/** The player's controls as the panel asks of them. */
public interface ControlPanel {
	/** Paused, or stopped at the end of a stream. */
	boolean isActive();
}
