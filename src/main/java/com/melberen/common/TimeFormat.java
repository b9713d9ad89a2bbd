package com.melberen.common;

import java.util.Locale;

/** The app's time texts. */
public final class TimeFormat {
	private TimeFormat() {
	}

	/** Seconds as hours, minutes and seconds: 67 gives "00:01:07". */
	public static String formatSeconds(int seconds) {
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
