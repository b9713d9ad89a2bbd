package com.melberen.viditcam.menu;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.my.carcam.R;

/**
 * Asks for a network and its password; the name can be typed when none is given. Closing it
 * without a name, by OK or Cancel, is a cancel.
 */
public abstract class WifiConnectMenu extends BaseMenu {
	private final String savedSsid;
	private EditText ssid;
	private EditText password;
	private boolean confirmed;

	public WifiConnectMenu(Activity activity, String savedSsid) {
		super(activity);
		this.savedSsid = savedSsid;
		setTitle(R.string.title_connect_wifi);
		setContentLayout(R.layout.dialog_wifi_connect);
	}

	public abstract void onConfirm(String ssid, String password);

	public abstract void onCancel();

	@Override
	protected final void onCreateContent(MenuItemHolder item, View dialogView) {
		ssid = (EditText) dialogView.findViewById(R.id.editText1);
		password = (EditText) dialogView.findViewById(R.id.editText2);
		if (savedSsid != null) {
			ssid.setText(savedSsid);
			ssid.setEnabled(false);
		}
	}

	@Override
	protected final void onConfirm() {
		String name = ssid.getText().toString().trim();
		if (name.length() > 0) {
			confirmed = true;
			onConfirm(name, password.getText().toString());
		}
	}

	@Override
	protected final void onDismiss() {
		if (!confirmed) {
			onCancel();
		}
	}
}
