package com.melberen.common;

import android.os.Handler;
import android.os.Looper;

/** A one-shot timer on the main thread that hands back the status it was armed with. */
public abstract class DelayedTask {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable fire = new Runnable() {
		@Override
		public void run() {
			onToggle(DelayedTask.this, status);
		}
	};
	private boolean status;

	protected abstract void onToggle(DelayedTask source, boolean status);

	public final void schedule(int delayMs, boolean status) {
		this.status = status;
		handler.removeCallbacks(fire);
		handler.postDelayed(fire, delayMs);
	}

	public final void cancel() {
		handler.removeCallbacks(fire);
	}
}
