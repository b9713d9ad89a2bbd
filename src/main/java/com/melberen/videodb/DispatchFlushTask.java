/*
 * ViewEventDispatcher.onFlush posts this, so view.onFlush runs on the presenter's Handler thread
 * after earlier posted events.
 */
package com.melberen.videodb;

/**
 * Runnable for dispatching flush to view.
 */
final class DispatchFlushTask implements Runnable {
    final ViewEventDispatcher dispatcher;

    DispatchFlushTask(ViewEventDispatcher aDispatcher) {
        dispatcher = aDispatcher;
    }

    @Override
    public final void run() {
        dispatcher.presenter.view.onFlush();
    }
}
