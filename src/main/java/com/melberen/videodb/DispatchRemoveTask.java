/*
 * ViewEventDispatcher.onSetRemoved posts this with the set number, which view.onSetRemoved
 * receives on the presenter's Handler thread.
 */
package com.melberen.videodb;

/**
 * Runnable for dispatching set removal to view.
 */
final class DispatchRemoveTask implements Runnable {
    final ViewEventDispatcher dispatcher;
    private final int index;

    DispatchRemoveTask(ViewEventDispatcher aDispatcher, int aIndex) {
        dispatcher = aDispatcher;
        index = aIndex;
    }

    @Override
    public final void run() {
        dispatcher.presenter.view.onSetRemoved(index);
    }
}
