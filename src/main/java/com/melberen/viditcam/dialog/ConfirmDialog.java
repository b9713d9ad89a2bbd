/*
 * Wraps one AlertDialog that is built once, at construction, with OK and Cancel. Subclasses supply
 * onConfirm, and callers set the message, call show, then call close when done.
 */
package com.melberen.viditcam.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Asks to confirm; OK calls onConfirm, and the dialog closes when close() is called or on Cancel. */
public abstract class ConfirmDialog {
	private final AlertDialog dialog;

	public ConfirmDialog(Context context) {
		dialog = new AlertDialog.Builder(context).setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, null).create();
	}

	protected abstract void onConfirm();

	public final void setMessage(CharSequence message) {
		dialog.setMessage(message);
	}

	public final void show() {
		dialog.show();
		// The OK listener is set only after show because the dialog's buttons exist only once it
		// is shown. Setting it this way keeps OK from dismissing the dialog, so onConfirm must
		// call close itself.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirm();
			}
		});
	}

	public final void close() {
		dialog.dismiss();
	}
}
