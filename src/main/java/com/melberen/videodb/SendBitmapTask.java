package com.melberen.videodb;

import android.graphics.Bitmap;

final class SendBitmapTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final MediaInfo info;
	final Bitmap bitmap;

	SendBitmapTask(ViewEventDispatcher dispatcher, MediaInfo info, Bitmap bitmap) {
		this.dispatcher = dispatcher;
		this.info = info;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		dispatcher.presenter.view.onBitmapLoaded(info, bitmap);
	}
}
