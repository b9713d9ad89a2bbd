package com.melberen.common;

import android.view.View;

/** The zoom controller of a BitmapView. */
public final class DefaultZoomController extends ZoomController {
	public DefaultZoomController(View view, BitmapView owner) {
		super(view);
	}
}
