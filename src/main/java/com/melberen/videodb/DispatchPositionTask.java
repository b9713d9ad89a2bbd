/*
 * ViewEventDispatcher.onPageChanged posts this with its position argument, which
 * view.onPageChanged receives on the presenter's Handler thread.
 */
package com.melberen.videodb;

/**
 * Runnable for dispatching position to view.
 */
final class DispatchPositionTask implements Runnable {
    final ViewEventDispatcher dispatcher;
    private final int position;

    DispatchPositionTask(ViewEventDispatcher aDispatcher, int aPosition) {
        dispatcher = aDispatcher;
        position = aPosition;
    }

    @Override
    public final void run() {
        dispatcher.presenter.view.onPageChanged(position);
    }
}
