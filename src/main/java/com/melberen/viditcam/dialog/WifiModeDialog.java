/*
 * Offers a camera's Wi-Fi settings as a single choice with only a Cancel button. A tap closes the
 * menu and either reports the picked mode or asks for network setup.
 */
package com.melberen.viditcam.dialog;

import android.app.Activity;

import com.my.carcam.R;
import com.melberen.camera.CCamSession;
import com.melberen.viditcam.menu.BaseSettingMenu;

/** A camera's Wi-Fi: its own access point (0) or a client of a network (1), or the client's networks. */
public abstract class WifiModeDialog extends BaseSettingMenu {
	/**
	 * Lies outside the mode values 0 and 1, so the networks row is never taken for a mode.
	 */
	private static final int SETUP = -2;
	private final CCamSession camera;

	public WifiModeDialog(Activity activity, CCamSession camera) {
		super(activity);
		this.camera = camera;
		setTitle(R.string.title_wifi_mode);
		addItem(activity.getString(R.string.label_wifi_ap), 0);
		addItem(activity.getString(R.string.label_wifi_client), 1);
		addItem(activity.getString(R.string.label_wifi_networks), SETUP);
		// Marks the row of the camera's current mode; a mode other than 0 or 1 leaves no row
		// marked.
		setSelection(CCamSession.modeOf(camera).mode);
	}

	protected abstract void onSetupWifi(CCamSession camera);

	protected abstract void onModeSelected(CCamSession camera, int mode);

	@Override
	protected final void onItemSelected(int value) {
		if (value == SETUP) {
			onSetupWifi(camera);
		} else {
			onModeSelected(camera, value);
		}
	}
}
