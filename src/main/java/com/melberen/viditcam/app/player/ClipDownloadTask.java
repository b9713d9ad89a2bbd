/*
 * Stream selection dialog over a clip's segments, used for downloads. The chosen stream, index and
 * segment go straight to ClipController.requestDownload, where the index acts as the track type
 * and 0 means the main track.
 */
package com.melberen.viditcam.app.player;

import android.app.Activity;

import com.melberen.videodb.StreamState;
import com.melberen.videodb.Segment;
import com.melberen.viditcam.app.PlaybackController;
import com.melberen.viditcam.menu.StreamSelectDialog;

final class ClipDownloadTask extends StreamSelectDialog {

	final ClipController owner;

	ClipDownloadTask(ClipController owner, Activity activity, PlaybackController state, StreamState clip,
			Segment[] segments) {
		super(activity, state, clip, segments);
		this.owner = owner;
	}

	@Override
	public final void onStreamSelected(StreamState track, int index, Segment stream) {
		owner.requestDownload(track, index, stream);
	}

}
