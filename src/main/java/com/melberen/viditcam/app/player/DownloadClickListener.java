/*
 * Hands any click on its view to the owning ClipController's startMark; the clicked view is
 * ignored.
 */
package com.melberen.viditcam.app.player;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
	final ClipController owner;

	DownloadClickListener(ClipController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.startMark();
	}
}
