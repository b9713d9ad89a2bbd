/*
 * ViewEventDispatcher.onCleared posts this. Unlike most dispatch tasks, it calls the presenter's
 * abstract clearAll on the Handler thread rather than a view callback.
 */
package com.melberen.videodb;

/**
 * Runnable that clears the presenter's state.
 */
final class DispatchResetTask implements Runnable {
    final ViewEventDispatcher dispatcher;

    DispatchResetTask(ViewEventDispatcher aDispatcher) {
        dispatcher = aDispatcher;
    }

    @Override
    public final void run() {
        dispatcher.presenter.clearAll();
    }
}
