package com.melberen.common;

import android.view.View;

/** The zoom controller of a live picture. */
public final class MjpegController extends ZoomController {
	public MjpegController(View view, MjpegBitmap owner) {
		super(view);
	}
}
