/*
 * Plays views' alpha animations on the main looper after a delay. start calls onStart, and after
 * the delay run starts each view's paired animation. run then posts end after the longest
 * duration. cancel stops both pending steps and clears the animations.
 */
package com.melberen.common;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;

/**
 * Runs its views' animations after a delay: onStart(true) at once, then the animations, then
 * onEnd(this, true) when they finish, or onEnd(this, false) when cancelled first.
 */
public abstract class AnimationTask {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<View> views = new ArrayList<View>();
	private final ArrayList<AnimationItem> items = new ArrayList<AnimationItem>();
	private boolean running;
	/**
	 * views and items share indexes because addAnimation appends to both; with durations of 300
	 * and 500 ms, end fires 500 ms after the animations start.
	 */
	private final Runnable run = new Runnable() {
		@Override
		public void run() {
			long longest = 0;
			for (int i = 0; i < views.size(); i++) {
				Animation animation = items.get(i).animation;
				views.get(i).startAnimation(animation);
				longest = Math.max(longest, animation.getDuration());
			}
			handler.postDelayed(end, longest);
		}
	};
	private final Runnable end = new Runnable() {
		@Override
		public void run() {
			finish(true);
		}
	};

	protected void onStart(boolean start) {
	}

	protected void onEnd(AnimationTask task, boolean completed) {
	}

	public static AnimationItem alpha(float to) {
		return new AnimationItem(new android.view.animation.AlphaAnimation(1f, to));
	}

	public final void addAnimation(View view, AnimationItem item) {
		views.add(view);
		items.add(item);
	}

	/** Starts after delayMs; repeat is not used. */
	public final void start(int delayMs, boolean repeat) {
		running = true;
		onStart(true);
		handler.postDelayed(run, delayMs);
	}

	public final void cancel() {
		// Does nothing when the task is not running, including after end has already called
		// finish(true), so onEnd is called once per start.
		if (running) {
			handler.removeCallbacks(run);
			// Removing end as well keeps a finish(true) from following this finish(false).
			handler.removeCallbacks(end);
			for (View view : views) {
				view.clearAnimation();
			}
			finish(false);
		}
	}

	private void finish(boolean completed) {
		running = false;
		onEnd(this, completed);
	}
}
