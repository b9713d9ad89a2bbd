/*
 * Builds a BaseMenu dialog from the Wi-Fi connect layout, with the network name shown but not
 * editable and the password editable. OK passes the typed password to onPasswordEntered. Every
 * dismissal, after OK or Cancel, reaches onDismissed.
 */
package com.melberen.viditcam.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.my.carcam.R;
import com.melberen.viditcam.menu.BaseMenu;
import com.melberen.viditcam.menu.MenuItemHolder;

/**
 * Asks for a Wi-Fi network's password, starting from the saved one. changed is set when it was
 * opened to change a saved password rather than to join.
 */
public abstract class PasswordDialog extends BaseMenu {
	public final boolean changed;
	private final String ssid;
	private final String password;
	private EditText input;

	public PasswordDialog(Activity activity, String ssid, String password, boolean changeOnly) {
		super(activity);
		this.ssid = ssid;
		this.password = password;
		this.changed = changeOnly;
		setTitle(R.string.title_password);
		setContentLayout(R.layout.dialog_wifi_connect);
	}

	public abstract void onDismissed(PasswordDialog dialog);

	public abstract void onPasswordEntered(PasswordDialog dialog, String ssid, String password);

	@Override
	protected final void onCreateContent(MenuItemHolder item, View dialogView) {
		EditText name = (EditText) dialogView.findViewById(R.id.editText1);
		name.setText(ssid);
		name.setEnabled(false);
		// input is assigned here, and BaseMenu.show runs this before the dialog appears, so
		// onConfirm can read it only on a dialog that has been shown.
		input = (EditText) dialogView.findViewById(R.id.editText2);
		input.setText(password);
	}

	@Override
	protected final void onConfirm() {
		// OK also dismisses the dialog, so onDismissed follows onPasswordEntered. The ssid handed
		// on is the one given at construction, not the text of the disabled field.
		onPasswordEntered(this, ssid, input.getText().toString());
	}

	@Override
	protected final void onDismiss() {
		onDismissed(this);
	}
}
