/*
 * Hands a click to the owning ClipController's showEditMenu, passing the clicked view along.
 */
package com.melberen.viditcam.app.player;

import android.view.View;

final class EditClickListener implements View.OnClickListener {
	final ClipController owner;

	EditClickListener(ClipController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.showEditMenu(view);
	}
}
