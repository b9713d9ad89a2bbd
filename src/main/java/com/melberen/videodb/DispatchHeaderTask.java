/*
 * Posted by ViewEventDispatcher.onRefreshHeader, it calls view.onRefreshHeader on the presenter's
 * Handler thread in posting order.
 */
package com.melberen.videodb;

/**
 * Runnable for dispatching header refresh to view.
 */
final class DispatchHeaderTask implements Runnable {
    final ViewEventDispatcher dispatcher;

    DispatchHeaderTask(ViewEventDispatcher aDispatcher) {
        dispatcher = aDispatcher;
    }

    @Override
    public final void run() {
        dispatcher.presenter.view.onRefreshHeader();
    }
}
