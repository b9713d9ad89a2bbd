/*
 * Animation used by showHint: when it starts, timeText becomes visible and is centred over the
 * picture; when it ends, finished or not, the text is hidden again.
 */
package com.melberen.viditcam.app.player;

import android.view.View;

import com.melberen.common.AnimationTask;

final class TextFadeTask extends AnimationTask {
	final PlaybackPanel owner;

	TextFadeTask(PlaybackPanel owner) {
		this.owner = owner;
	}

	@Override
    protected final void onEnd(AnimationTask animator, boolean completed) {
        owner.timeText.setVisibility(View.GONE);
    }

	@Override
    protected final void onStart(boolean start) {
        owner.timeText.setVisibility(View.VISIBLE);
        owner.centerInParent(owner.timeText);
    }
}
