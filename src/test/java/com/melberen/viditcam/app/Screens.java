package com.melberen.viditcam.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melberen.camera.CCamSession;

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

	/** Opens a screen for the camera as the app's screens open one. */
	static <T extends BaseCameraActivity> T open(CCamSession session, Class<T> screen) {
		CameraOverlaySetupActivity opener = Robolectric.buildActivity(CameraOverlaySetupActivity.class).setup().get();
		opener.openActivity(session, screen, 1);
		Intent intent = shadowOf(opener).getNextStartedActivity();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
