/*
 * ViewEventDispatcher.onIndexCleared posts this task to the presenter's Handler, passing the id it
 * received as count.
 */
package com.melberen.videodb;

/**
 * Runnable that currently does nothing.
 */
final class DispatchNoopTask implements Runnable {
    final ViewEventDispatcher dispatcher;
    private final int count;

    DispatchNoopTask(ViewEventDispatcher aDispatcher, int aCount) {
        dispatcher = aDispatcher;
        count = aCount;
    }

    @Override
    public final void run() {
    }
}
