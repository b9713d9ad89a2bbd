package com.melberen.videodb;

import android.graphics.Bitmap;

/** Test access to the slides a SlideView shows. */
public final class SlideViews {
	public static Bitmap page(SlideView view, int slide) {
		return view.pageRenderer.getPage(slide);
	}
}
