/*
 * Forwards a tap on its view to the owning ClipController's toggleSelection, whichever view was
 * tapped.
 */
package com.melberen.viditcam.app.player;

import android.view.View;

final class SelectClickListener implements View.OnClickListener {
	final ClipController owner;

	SelectClickListener(ClipController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.toggleSelection();
	}
}
