package com.melberen.viditcam.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog with a title, a message, an optional content layout and buttons: 2 OK and Cancel, 3 OK
 * alone, 4 Cancel alone. OK calls onConfirm; every dismissal calls onDismiss.
 */
public class BaseMenu {
	protected final Activity activity;
	CharSequence title;
	private CharSequence message;
	private int contentLayout;
	private int buttons = 2;
	private AlertDialog dialog;

	public BaseMenu(Activity activity) {
		this.activity = activity;
	}

	public final void setTitle(int resId) {
		title = activity.getText(resId);
	}

	public final void setTitleId(int resId) {
		setTitle(resId);
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setMessageId(int resId) {
		message = activity.getText(resId);
	}

	public final void setButtons(int buttons) {
		this.buttons = buttons;
	}

	public final void setContentLayout(int layoutRes) {
		contentLayout = layoutRes;
	}

	/** Called with the content view once it is inflated, before the dialog shows. */
	protected void onCreateContent(MenuItemHolder item, View dialogView) {
	}

	protected void onConfirm() {
	}

	protected void onDismiss() {
	}

	/** Lets a subclass add to the dialog before it is built. */
	void build(AlertDialog.Builder builder) {
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
		if (contentLayout != 0) {
			View content = activity.getLayoutInflater().inflate(contentLayout, null);
			onCreateContent(new MenuItemHolder(), content);
			builder.setView(content);
		}
		if (buttons == 2 || buttons == 3) {
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					onConfirm();
				}
			});
		}
		if (buttons == 2 || buttons == 4) {
			builder.setNegativeButton(android.R.string.cancel, null);
		}
		build(builder);
		dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				BaseMenu.this.onDismiss();
			}
		});
		dialog.show();
	}

	public final void close() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
