/*
 * Click handler for the save button: it hides the button, then posts a DelayedRefreshTask on the
 * bitmap view's handler 10 ms later, posting nothing when the view has no handler.
 */
package com.melberen.viditcam.app.player;

import android.os.Handler;
import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	final PlaybackPanel owner;

	SaveClickListener(PlaybackPanel owner) {
		this.owner = owner;
	}

	@Override
    public final void onClick(View view) {
		owner.hideSaveButton();
        Handler h = owner.bitmapView.getHandler();
        if (h != null) {
            h.postDelayed(new DelayedRefreshTask(owner), 10);
        }
	}
}
