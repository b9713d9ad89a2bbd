package com.melberen.common;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on the main thread: start arms it, cancel disarms it, and when it fires it
 * calls onTick with itself. Users re-arm it in onTick to repeat. state is free for its users.
 */
public abstract class ScrollTask implements Runnable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	public int state;

	public abstract void onTick(ScrollTask task);

	public final void start(int delayMs) {
		handler.removeCallbacks(this);
		handler.postDelayed(this, delayMs);
	}

	public final void cancel() {
		handler.removeCallbacks(this);
	}

	@Override
	public final void run() {
		onTick(this);
	}
}
