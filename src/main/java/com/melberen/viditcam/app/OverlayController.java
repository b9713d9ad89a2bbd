package com.melberen.viditcam.app;

import android.graphics.Rect;
import android.view.View;

import com.melberen.videodb.ClipKey;
import com.melberen.videodb.ImageDecoderThread;
import com.melberen.videodb.VdbPresenter;

/** Where the clip lists show their rows, and which row is marked, for what is drawn over them. */
public abstract class OverlayController {
	protected final BaseCameraActivity activity;
	protected final VdbPresenter presenter;
	protected final ImageDecoderThread decoderThread;

	public OverlayController(BaseCameraActivity activity, VdbPresenter presenter, ImageDecoderThread decoderThread) {
		this.activity = activity;
		this.presenter = presenter;
		this.decoderThread = decoderThread;
	}

	public abstract void reset();

	public abstract Rect getSegmentRect(int index, View view);

	public abstract void select(int index);

	public abstract void refresh();

	public abstract Rect getClipRect(ClipKey clipKey, View view);

	public abstract void select(ClipKey clipKey);
}
