/*
 * Clip action dialog that reports its action to the controller's abstract onSelectionChanged hook
 * and leaves what changes to the subclass.
 */
package com.melberen.viditcam.app.player;

import android.app.Activity;

import com.melberen.viditcam.app.PlaybackController;
import com.melberen.viditcam.menu.ClipActionDialog;

final class ClipSelectTask extends ClipActionDialog {

	final ClipController owner;

	ClipSelectTask(ClipController owner, Activity activity, PlaybackController state) {
		super(activity, state);
		this.owner = owner;
	}

	@Override
	public final void onAction() {
		owner.onSelectionChanged();
	}

}
