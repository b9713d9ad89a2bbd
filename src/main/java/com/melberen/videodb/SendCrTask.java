package com.melberen.videodb;

final class SendCrTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final FrameBuffer frames;

	SendCrTask(ViewEventDispatcher dispatcher, FrameBuffer frames) {
		this.dispatcher = dispatcher;
		this.frames = frames;
	}

	@Override
	public final void run() {
		dispatcher.presenter.view.onFrameData(frames);
	}
}
