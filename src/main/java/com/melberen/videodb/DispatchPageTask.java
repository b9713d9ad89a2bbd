package com.melberen.videodb;

/**
 * Runnable that resets a clip set on the presenter.
 */
final class DispatchPageTask implements Runnable {
    final ViewEventDispatcher dispatcher;
    private final int page;

    DispatchPageTask(ViewEventDispatcher aDispatcher, int aPage) {
        dispatcher = aDispatcher;
        page = aPage;
    }

    /**
     * resetClipSet clears only the first playlist with this id, then notifies the view.
     */
    @Override
    public final void run() {
        dispatcher.presenter.resetClipSet(page);
    }
}
