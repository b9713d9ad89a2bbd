/*
 * Wraps an AlphaAnimation that keeps its final alpha once it ends, with a settable duration in
 * milliseconds.
 */
package com.melberen.common;

import android.view.animation.AlphaAnimation;

/** One animation of an AnimationTask. */
public final class AnimationItem {
	final AlphaAnimation animation;

	AnimationItem(AlphaAnimation animation) {
		this.animation = animation;
		animation.setFillAfter(true);
	}

	public void setDuration(int ms) {
		animation.setDuration(ms);
	}
}
