/*
 * ViewEventDispatcher.onStatusChanged posts this, so view.onStatusChanged receives the ListMessage
 * on the presenter's Handler thread.
 */
package com.melberen.videodb;

/**
 * Runnable for dispatching status messages to view.
 */
final class DispatchStatusTask implements Runnable {
    final ViewEventDispatcher dispatcher;
    private final ListMessage status;

    DispatchStatusTask(ViewEventDispatcher aDispatcher, ListMessage aStatus) {
        dispatcher = aDispatcher;
        status = aStatus;
    }

    @Override
    public final void run() {
        dispatcher.presenter.view.onStatusChanged(status);
    }
}
