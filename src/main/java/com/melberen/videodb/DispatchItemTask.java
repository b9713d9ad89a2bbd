/*
 * ViewEventDispatcher.onThumbnailChanged posts this with the stream state and its forceRefresh
 * flag. Both reach view.onThumbnailChanged unchanged on the presenter's Handler thread.
 */
package com.melberen.videodb;

/**
 * Runnable for dispatching thumbnail updates to view.
 */
final class DispatchItemTask implements Runnable {
    final ViewEventDispatcher dispatcher;
    private final StreamState item;
    private final boolean flag;

    DispatchItemTask(ViewEventDispatcher aDispatcher, StreamState aItem, boolean aFlag) {
        dispatcher = aDispatcher;
        item = aItem;
        flag = aFlag;
    }

    @Override
    public final void run() {
        dispatcher.presenter.view.onThumbnailChanged(item, flag);
    }
}
