/*
 * Loads the avfmedia native library at most once, under a shared lock.
 */
package com.melberen.videodb;

public final class NativeLibLoader {

	static boolean loaded = false;
	static Object lock = new Object();
	
	static void loadNativeLibrary() {
		synchronized (lock) {
			if (!loaded) {
				loaded = true;
				System.loadLibrary("avfmedia");
		}
	}
	}
}
