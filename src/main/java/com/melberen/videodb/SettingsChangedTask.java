/*
 * Carries a FileList of settings and, when run, passes it to the presenter's updateSettings
 * through the dispatcher.
 */
package com.melberen.videodb;

final class SettingsChangedTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final FileList settings;

	SettingsChangedTask(ViewEventDispatcher dispatcher, FileList settings) {
		this.dispatcher = dispatcher;
		this.settings = settings;
	}

	@Override
	public final void run() {
		dispatcher.presenter.updateSettings(settings);
	}
}
