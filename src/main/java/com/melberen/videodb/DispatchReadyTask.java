/*
 * Posted by ViewEventDispatcher.onReady, so that view.onReady runs on the presenter's Handler
 * thread.
 */
package com.melberen.videodb;

/**
 * Runnable for dispatching initialization to view.
 */
final class DispatchReadyTask implements Runnable {
    final ViewEventDispatcher dispatcher;

    DispatchReadyTask(ViewEventDispatcher aDispatcher) {
        dispatcher = aDispatcher;
    }

    @Override
    public final void run() {
        dispatcher.presenter.view.onReady();
    }
}
