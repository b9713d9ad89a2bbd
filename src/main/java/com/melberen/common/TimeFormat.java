package com.melberen.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The app's time texts. */
public final class TimeFormat {
	private TimeFormat() {
	}

	/** Seconds as hours, minutes and seconds: 67 gives "00:01:07". */
	public static String formatSeconds(int seconds) {
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * The name of a downloaded clip's file: the camera's clock time (seconds, its wall time) and
	 * the download's id, as "20261216-084200_3".
	 */
	public static String makeFileName(int id, long clockTime) {
		return format("yyyyMMdd-HHmmss", (int) clockTime) + "_" + id;
	}

	private static String format(String pattern, int seconds) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(seconds * 1000L));
	}

	/** The day of a camera time (seconds of its wall clock), as "2026-12-16". */
	public static String formatDate(int seconds) {
		return format("yyyy-MM-dd", seconds);
	}

	public static String formatWeekday(int seconds) {
		return format("EEE", seconds);
	}

	public static String formatTime(int seconds) {
		return format("HH:mm:ss", seconds);
	}
}
