/*
 * Carries one FrameBuffer and, when run, passes it unchanged to the presenter's view through
 * onFrameData.
 */
package com.melberen.videodb;

final class FrameDataTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final FrameBuffer frames;

	FrameDataTask(ViewEventDispatcher dispatcher, FrameBuffer frames) {
		this.dispatcher = dispatcher;
		this.frames = frames;
	}

	@Override
	public final void run() {
		dispatcher.presenter.view.onFrameData(frames);
	}
}
