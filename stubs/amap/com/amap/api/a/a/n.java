/* STAND-IN for the map library's logger, which cannot be had here. */
package com.amap.api.a.a;

import android.util.Log;

public final class n {
	public static void a(String tag, String message, int code) {
		Log.d(tag, message + " (" + code + ")");
	}
}
