/*
 * Callback told when a ViditImageButton becomes pressed or released.
 */
package com.melberen.viditcam.app;

public interface ImageButtonStateListener {

	void onPressChanged(ViditImageButton button, boolean pressed);
}
