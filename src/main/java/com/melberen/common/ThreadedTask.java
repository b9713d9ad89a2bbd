package com.melberen.common;

import android.util.Log;

import java.io.IOException;

/**
 * A named thread that runs threadLoop once. onPrepare runs before it starts, onThreadEnd on the
 * thread when the loop ends (by return, interrupt or failure), and onStop when stop() is called.
 */
public abstract class ThreadedTask {
	private final String name;
	private Thread thread;

	public ThreadedTask(String name, Object owner, int priority) {
		this.name = name;
	}

	public abstract void threadLoop(Thread thread) throws IOException, InterruptedException;

	public void onThreadEnd(Thread thread) throws IOException {
	}

	public void onStop() {
	}

	public void onPrepare() {
	}

	public final synchronized void start() {
		if (thread != null) {
			return;
		}
		onPrepare();
		thread = new Thread(name) {
			@Override
			public void run() {
				try {
					threadLoop(this);
				} catch (IOException | InterruptedException | RuntimeException e) {
					Log.d(name, "ended: " + e);
				} finally {
					try {
						onThreadEnd(this);
					} catch (IOException e) {
						Log.d(name, "end: " + e);
					}
				}
			}
		};
		thread.start();
	}

	public final synchronized void stop() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
			onStop();
		}
	}
}
