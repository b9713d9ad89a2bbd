/*
 * Audio selection menu that stores the chosen label on the playback state and sets started to
 * true. downloadClip later reads these as the audio path and the mix flag.
 */
package com.melberen.viditcam.app.player;

import com.melberen.viditcam.app.BaseCameraActivity;
import com.melberen.viditcam.app.PlaybackController;
import com.melberen.viditcam.menu.AudioSelectMenu;

final class ClipNameTask extends AudioSelectMenu {

	final ClipController owner;

	ClipNameTask(ClipController owner, BaseCameraActivity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public final void onSelect(String label) {
		PlaybackController state = this.owner.clipState;
		state.started = true;
		state.label = label;
	}

}
