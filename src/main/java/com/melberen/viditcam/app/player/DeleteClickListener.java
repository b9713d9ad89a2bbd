/*
 * Hands any click on its view to the owning ClipController's showSelectDialog; the clicked view is
 * ignored.
 */
package com.melberen.viditcam.app.player;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	final ClipController owner;

	DeleteClickListener(ClipController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.showSelectDialog();
	}
}
