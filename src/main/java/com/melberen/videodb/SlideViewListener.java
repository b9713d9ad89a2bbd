/*
 * Each onTick from the ScrollTask base calls SlideView.onSettled with the view this listener was
 * built for, ignoring the task argument.
 */
package com.melberen.videodb;

import com.melberen.common.ScrollTask;

/**
 * ScrollTask callback for SlideView.
 */
final class SlideViewListener extends ScrollTask {
    final SlideView view;

    SlideViewListener(SlideView aView) {
        super();
        view = aView;
    }

    @Override
    public final void onTick(final ScrollTask task) {
        SlideView.onSettled(view);
    }
}
