package com.melberen.viditcam.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melberen.camera.CCamSession;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the tests share: waiting on the main looper, and opening a screen for a camera. */
public final class Screens {
	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A finger's tap at the view's centre. */
	static void tap(View view) {
		tap(view, view.getWidth() / 2, view.getHeight() / 2);
	}

	/** A finger's tap at x, y on the view, given to the window's root view as a touch screen gives it. */
	static void tap(View view, int x, int y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View root = view.getRootView();
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Opens a screen for the camera as the app's screens open one. */
	static <T extends BaseCameraActivity> T open(CCamSession session, Class<T> screen) {
		CameraOverlaySetupActivity opener = Robolectric.buildActivity(CameraOverlaySetupActivity.class).setup().get();
		opener.openActivity(session, screen, 1);
		Intent intent = shadowOf(opener).getNextStartedActivity();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
