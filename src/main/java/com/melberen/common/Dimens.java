package com.melberen.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import java.util.Locale;

/** Helpers for what the screens show. */
public final class Dimens {
	private Dimens() {
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int toPixels(float density, int dp) {
		return Math.round(dp * density);
	}

	public static float dpToPx(Context context, int dp) {
		return dp * getDensity(context);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** A size given in kilobytes, as "850 KB" or "2.5 MB". */
	public static String formatSize(int kiloBytes) {
		return kiloBytes < 1000 ? kiloBytes + " KB" : String.format(Locale.US, "%.1f MB", kiloBytes / 1000f);
	}

	/** Where view lies in relativeTo's coordinates. */
	public static void getRelativeRect(View view, View relativeTo, Rect out) {
		int[] at = new int[2];
		int[] origin = new int[2];
		view.getLocationInWindow(at);
		relativeTo.getLocationInWindow(origin);
		out.left = at[0] - origin[0];
		out.top = at[1] - origin[1];
		out.right = out.left + view.getWidth();
		out.bottom = out.top + view.getHeight();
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
