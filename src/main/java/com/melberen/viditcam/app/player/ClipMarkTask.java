/*
 * Playlist menu for marking. The chosen tag is checked with the controller's isMarkable, and the
 * answer decides whether the next mark or insert result is handled.
 */
package com.melberen.viditcam.app.player;

import android.app.Activity;

import com.melberen.viditcam.app.PlaybackController;
import com.melberen.viditcam.menu.PlaylistMenu;

final class ClipMarkTask extends PlaylistMenu {

	final ClipController owner;

	ClipMarkTask(ClipController clipController, Activity activity, PlaybackController state) {
		super(activity, state);
		this.owner = clipController;
	}

	@Override
	protected final void onSelect(int tag) {
		this.owner.marking = this.owner.isMarkable(tag);
	}

}
