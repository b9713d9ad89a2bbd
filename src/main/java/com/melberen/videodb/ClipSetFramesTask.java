/*
 * VdbPresenter.loadFrameData posts this to the presenter's Handler, so view.onFramesLoaded
 * receives the decoded track on that handler's thread.
 */
package com.melberen.videodb;

import com.melberen.common.TrackData;

/**
 * Runnable for dispatching frames to view.
 */
final class ClipSetFramesTask implements Runnable {
    final VdbPresenter presenter;
    private final TrackData frames;

    ClipSetFramesTask(VdbPresenter aPresenter, TrackData aFrames) {
        presenter = aPresenter;
        frames = aFrames;
    }

    @Override
    public final void run() {
        presenter.view.onFramesLoaded(frames);
    }
}
