/*
 * Adapts OverlayController to the video activity's touch helper. reset, refresh, both select
 * overloads and both rect lookups are forwarded unchanged, and their results are returned as
 * given. The touchHelper field is read on each call, so calls always reach the activity's current
 * helper.
 */
package com.melberen.viditcam.app;

import android.graphics.Rect;
import android.view.View;

import com.melberen.videodb.ClipKey;
import com.melberen.videodb.ImageDecoderThread;
import com.melberen.videodb.VdbPresenter;

final class CameraVideoOverlayHelper extends OverlayController {
	final CameraVideoActivity activity;

	public CameraVideoOverlayHelper(CameraVideoActivity activity, BaseCameraActivity baseActivity, VdbPresenter presenter, ImageDecoderThread decoderThread) {
		super(baseActivity, presenter, decoderThread);
		this.activity = activity;
	}

	@Override
	public final void reset() {
		this.activity.touchHelper.reset();
	}

	@Override
	public final Rect getSegmentRect(int index, View view) {
		return this.activity.touchHelper.getSegmentRect(index, view);
	}

	@Override
	public final void select(int index) {
		this.activity.touchHelper.select(index);
	}

	@Override
	public final void refresh() {
		this.activity.touchHelper.refresh();
	}

	@Override
	public final Rect getClipRect(ClipKey clipKey, View view) {
		return this.activity.touchHelper.getClipRect(clipKey, view);
	}

	@Override
	public final void select(ClipKey clipKey) {
		this.activity.touchHelper.select(clipKey);
	}
}
