/*
 * Maps a segment's frame size and frame-rate code to an entry of the resolution string array. It
 * returns that entry with two leading spaces, or an empty string for any combination not listed.
 */
package com.melberen.viditcam.app;

import android.content.Context;

import com.my.carcam.R;
import com.melberen.videodb.Segment;

public final class ResolutionLabels {

	public static String getResolutionLabel(Context context, Segment vf) {
		int o = -1;
		if ((vf.videoWidth == 1920) && (vf.videoHeight == 1080)) {
			switch (vf.videoFrameRate)
			{
				case 6:
				case 7: o = 0; break;
				case 9:
				case 10: o = 1; break;
			}
		} else if ((vf.videoWidth == 1280) && (vf.videoHeight == 720)) {
			switch (vf.videoFrameRate)
			{
				case 6:
				case 7: o = 2; break;
				case 9:
				case 10: o = 3; break;
				case 11: o = 8; break;
			}
		} else if ((vf.videoWidth == 720) && (vf.videoHeight == 480)) {
			switch (vf.videoFrameRate)
			{
				case 6:
				case 7: o = 6; break;
				case 9:
				case 10: o = 7; break;
			}
		} else if ((vf.videoWidth == 3840) && (vf.videoHeight == 2160)) {
			switch (vf.videoFrameRate)
			{
				case 6:
				case 7: o = 4; break;
				case 9:
				case 10: o = 5; break;
			}
		}

		if (o >= 0) {
			String[] items = context.getResources().getStringArray(R.array.resolution);
			// The array's first element is skipped, e.g. 1280x720 with code 11 gives o = 8 and
			// items[9]. An array too short for the index also yields an empty string.
			int index = o + 1;
			if (index < items.length) {
				return "  " + items[index];
			}
		}

		return "";
	}
}
