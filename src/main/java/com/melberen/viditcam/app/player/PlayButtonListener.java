/*
 * Click listener that hands every play button press to the controller's handlePlayButton state
 * switch.
 */
package com.melberen.viditcam.app.player;

import android.view.View;

final class PlayButtonListener implements View.OnClickListener {

	final PlaybackController owner;

	PlayButtonListener(PlaybackController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.handlePlayButton();
	}
}
