package com.melberen.common;

/** Helpers for what the screens show. */
public final class Dimens {
	private Dimens() {
	}

	/** A network name as people read it: without the quotes Android adds; null for none. */
	public static String normalizeSsid(String ssid) {
		if (ssid == null) {
			return null;
		}
		ssid = ssid.replace("\"", "");
		return ssid.length() == 0 || ssid.equals("<unknown ssid>") ? null : ssid;
	}
}
