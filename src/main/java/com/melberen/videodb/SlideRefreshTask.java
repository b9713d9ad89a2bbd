package com.melberen.videodb;

/**
 * Runnable that clears the page renderer's cache of a SlideView.
 */
final class SlideRefreshTask implements Runnable {
    final SlideView view;

    SlideRefreshTask(SlideView aView) {
        view = aView;
    }

    @Override
    public final void run() {
        // The renderer may be null, so the cache is cleared only when one is set.
        if (view.pageRenderer != null) {
            view.pageRenderer.clearCache();
        }
    }
}
