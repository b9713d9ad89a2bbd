/*
 * A Runnable that reports a file's path, whether it exists and is writable, and its data to the
 * presenter's view through onFileEvent; the view is looked up when it runs.
 */
package com.melberen.videodb;

final class FileEventTask implements Runnable {
	final ViewEventDispatcher dispatcher;
	final String path;
	final boolean exists;
	final boolean writable;
	final byte[] data;

	FileEventTask(ViewEventDispatcher dispatcher, String path, boolean exists, boolean writable, byte[] data) {
		this.dispatcher = dispatcher;
		this.path = path;
		this.exists = exists;
		this.writable = writable;
		this.data = data;
	}

	@Override
	public final void run() {
		dispatcher.presenter.view.onFileEvent(path, exists, writable, data);
	}
}
