/*
 * The presenter is read from the dispatcher only when the task runs, and code picks exactly one
 * presenter method. replace matters only for the changed and flagged cases.
 */
package com.melberen.videodb;

/** Applies a change of one clip to the presenter, by the VdbListener code that names it. */
final class ClipChangedTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final int code;
	final boolean replace;
	final Clip clip;

	ClipChangedTask(ViewEventDispatcher dispatcher, int code, boolean replace, Clip clip) {
		this.dispatcher = dispatcher;
		this.code = code;
		this.replace = replace;
		this.clip = clip;
	}

	@Override
	public final void run() {
		VdbPresenter presenter = dispatcher.presenter;
		switch (code) {
		case VdbListener.CLIP_ADDED:
			presenter.updateClip(clip);
			break;
		case VdbListener.CLIP_CHANGED:
			presenter.updateClipState(replace, clip);
			break;
		case VdbListener.CLIP_FLAGGED:
			presenter.setClipFlag(replace, clip);
			break;
		case VdbListener.CLIP_INSERTED:
			presenter.addClip(clip);
			break;
		case VdbListener.CLIP_MOVED:
			presenter.moveClip(clip);
			break;
		// Any code other than the five named ones does nothing.
		default:
			break;
		}
	}
}
