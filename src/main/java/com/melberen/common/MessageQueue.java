package com.melberen.common;

import java.util.ArrayList;

/**
 * Blocking queue of posted objects and delayed messages, in the order they fall due. Delays run
 * on the real clock, so they pass whatever the main looper does.
 */
public class MessageQueue<T> {
	private final ArrayList<Entry> entries = new ArrayList<Entry>();

	private static final class Entry {
		final Object obj;
		final int what;
		final long due;

		Entry(Object obj, int what, long due) {
			this.obj = obj;
			this.what = what;
			this.due = due;
		}
	}

	public MessageQueue() {
	}

	public final void post(T obj) {
		enqueue(new Entry(obj, 0, System.nanoTime()));
	}

	public final void postMessage(int what, int delayMs) {
		enqueue(new Entry(null, what, System.nanoTime() + delayMs * 1000000L));
	}

	private synchronized void enqueue(Entry entry) {
		// After every entry that falls due no later, so equal times keep their order.
		int i = entries.size();
		while (i > 0 && entries.get(i - 1).due - entry.due > 0) {
			i--;
		}
		entries.add(i, entry);
		notifyAll();
	}

	/** Waits for the next entry that is due and hands it over in item. */
	public final synchronized void take(QueueItem item) throws InterruptedException {
		for (;;) {
			if (entries.isEmpty()) {
				wait();
				continue;
			}
			long wait = entries.get(0).due - System.nanoTime();
			if (wait > 0) {
				wait(wait / 1000000L + 1);
				continue;
			}
			Entry entry = entries.remove(0);
			item.obj = entry.obj;
			item.what = entry.what;
			return;
		}
	}
}
