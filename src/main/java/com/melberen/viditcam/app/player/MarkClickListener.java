/*
 * Forwards a tap on its view to the owning ClipController's showMarkMenu, whichever view was
 * tapped.
 */
package com.melberen.viditcam.app.player;

import android.view.View;

final class MarkClickListener implements View.OnClickListener {
	final ClipController owner;

	MarkClickListener(ClipController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.showMarkMenu();
	}
}
