/*
 * Lists each available segment as a row labelled as the main or second stream with its resolution.
 * A tap closes the menu and reports the clip, the index and the segment.
 */
package com.melberen.viditcam.menu;

import android.app.Activity;

import com.my.carcam.R;
import com.melberen.videodb.Segment;
import com.melberen.videodb.StreamState;
import com.melberen.viditcam.app.PlaybackController;
import com.melberen.viditcam.app.ResolutionLabels;

/** Asks which stream of the clip to download: 0 the main one, 1 the second. */
public abstract class StreamSelectDialog extends BaseSettingMenu {
	private final StreamState clip;
	private final Segment[] segments;

	public StreamSelectDialog(Activity activity, PlaybackController state, StreamState clip, Segment[] segments) {
		super(activity);
		this.clip = clip;
		this.segments = segments;
		setTitle(R.string.title_select_stream);
		for (int i = 0; i < segments.length; i++) {
			// Unavailable segments get no row, but each row's value stays its array index. For
			// example, if only segments[1] is available, the single row has value 1.
			if (segments[i].isAvailable()) {
				String label = ResolutionLabels.getResolutionLabel(activity, segments[i]).trim();
				addItem(activity.getString(i == 0 ? R.string.label_main_stream : R.string.label_second_stream, label), i);
			}
		}
	}

	public abstract void onStreamSelected(StreamState track, int index, Segment stream);

	@Override
	protected final void onItemSelected(int index) {
		// Values are only ever the indexes added in the constructor, so this lookup stays inside
		// segments.
		onStreamSelected(clip, index, segments[index]);
	}
}
