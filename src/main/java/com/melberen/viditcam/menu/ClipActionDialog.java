/*
 * Shows the delete-clip message with OK and Cancel; only OK, through onConfirm, reaches onAction.
 */
package com.melberen.viditcam.menu;

import android.app.Activity;

import com.my.carcam.R;
import com.melberen.viditcam.app.PlaybackController;

/** Asks before the shown clip is deleted; OK acts. */
public abstract class ClipActionDialog extends BaseMenu {
	public ClipActionDialog(Activity activity, PlaybackController state) {
		super(activity);
		setMessageId(R.string.msg_delete_clip);
		setButtons(2);
	}

	public abstract void onAction();

	@Override
	protected final void onConfirm() {
		onAction();
	}
}
