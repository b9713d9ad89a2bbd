/*
 * Holds one camera row's views and its last bound list position; it is kept as the tag of the row
 * and of its two buttons.
 */
package com.melberen.viditcam.app;

import android.widget.TextView;

import com.melberen.common.OverlayImageView;

final class CameraItemHolder {
	OverlayImageView thumbnail;
	ViditImageButton firstButton;
	ViditImageButton secondButton;
	TextView titleText;
	TextView nameText;

	int position;
}
