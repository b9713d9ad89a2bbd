/*
 * Forwards each touch event to ViditImageButton.handleTouch and returns false, so the view's own
 * touch handling still runs.
 */
package com.melberen.viditcam.app;

import android.view.MotionEvent;
import android.view.View;

final class ImageButtonTouchListener implements View.OnTouchListener {

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		ViditImageButton btn = (ViditImageButton) view;
		ViditImageButton.handleTouch(btn, event);
		return false;
	}
}
