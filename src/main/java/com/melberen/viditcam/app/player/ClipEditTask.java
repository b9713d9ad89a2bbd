/*
 * Clip edit menu whose edit choice goes through ClipController.showAudioMenu, which opens the
 * audio selection menu anchored to the controller's edit button.
 */
package com.melberen.viditcam.app.player;

import com.melberen.viditcam.app.BaseCameraActivity;
import com.melberen.viditcam.app.PlaybackController;
import com.melberen.viditcam.menu.ClipEditMenu;

final class ClipEditTask extends ClipEditMenu {

	final ClipController owner;

	ClipEditTask(ClipController clipController, BaseCameraActivity activity, PlaybackController state) {
		super(activity, state);
		this.owner = clipController;
	}

	@Override
	public final void onEditSelected() {
		this.owner.showAudioMenu();
	}

}
