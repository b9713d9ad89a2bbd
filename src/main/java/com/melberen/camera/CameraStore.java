package com.melberen.camera;

import android.content.Context;

/**
 * The app's camera list, with the Wi-Fi passwords saved for camera networks. The Application
 * builds it before it has a context to read, so the passwords load on first use.
 */
public final class CameraStore extends CameraManager {
	private final Context context;
	private final HistoryStore passwords = new HistoryStore();

	public CameraStore(Context context) {
		this.context = context;
	}

	public final String getPassword(String ssid) {
		return history().get(ssid);
	}

	public final void saveCredentials(String ssid, String password) {
		history().put(ssid, password);
	}

	private HistoryStore history() {
		if (passwords.preferences == null) {
			passwords.load(context.getSharedPreferences("cameras", Context.MODE_PRIVATE));
		}
		return passwords;
	}
}
