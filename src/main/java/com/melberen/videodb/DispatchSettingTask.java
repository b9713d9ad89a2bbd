/*
 * ViewEventDispatcher.onSettingChanged posts this, so view.onSettingChanged receives the
 * StreamConfig on the presenter's Handler thread.
 */
package com.melberen.videodb;

/**
 * Runnable for dispatching settings to view.
 */
final class DispatchSettingTask implements Runnable {
    final ViewEventDispatcher dispatcher;
    private final StreamConfig setting;

    DispatchSettingTask(ViewEventDispatcher aDispatcher, StreamConfig aSetting) {
        dispatcher = aDispatcher;
        setting = aSetting;
    }

    @Override
    public final void run() {
        dispatcher.presenter.view.onSettingChanged(setting);
    }
}
