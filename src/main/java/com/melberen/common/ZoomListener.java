package com.melberen.common;

/** What a zoomable view tells of its gestures. */
public interface ZoomListener {
	/** A double tap zoomed in or out. */
	void onScaleChanged();

	/** A tap on the picture while it is not zoomed. */
	void onSingleTap();

	/** A touch on the zoomed picture. */
	void onTouchStart();
}
