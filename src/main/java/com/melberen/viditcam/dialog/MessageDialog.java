/*
 * Shows a BaseMenu dialog whose message comes from a string resource, keeping BaseMenu's default
 * OK and Cancel buttons.
 */
package com.melberen.viditcam.dialog;

import android.app.Activity;

import com.melberen.viditcam.menu.BaseMenu;

/** A message with its buttons. */
public class MessageDialog extends BaseMenu {
	public MessageDialog(Activity activity) {
		super(activity);
	}

	public final void setMessage(int resId) {
		setMessageId(resId);
	}
}
