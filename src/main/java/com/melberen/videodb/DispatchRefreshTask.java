/*
 * ViewEventDispatcher.onLoadComplete posts this, so view.onLoadComplete runs on the presenter's
 * Handler thread in posting order.
 */
package com.melberen.videodb;

/**
 * Runnable for dispatching load completion to view.
 */
final class DispatchRefreshTask implements Runnable {
    final ViewEventDispatcher dispatcher;

    DispatchRefreshTask(ViewEventDispatcher aDispatcher) {
        dispatcher = aDispatcher;
    }

    @Override
    public final void run() {
        dispatcher.presenter.view.onLoadComplete();
    }
}
