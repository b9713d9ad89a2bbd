/*
 * Forwards each click on the view it is attached to to the owning MapPanel's handleClick.
 */
package com.melberen.viditcam.app.player;

import android.view.View;

final class ClickDelegate implements View.OnClickListener {

	final MapPanel owner;

	ClickDelegate(MapPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View arg0) {
		this.owner.handleClick();
	}

}
