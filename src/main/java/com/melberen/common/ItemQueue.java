package com.melberen.common;

import java.util.concurrent.LinkedBlockingQueue;

/** Unbounded blocking queue: put never waits, take waits for the next item. */
public class ItemQueue<T> {
	private final LinkedBlockingQueue<T> items = new LinkedBlockingQueue<T>();

	public final void put(T item) {
		items.add(item);
	}

	public final T take() throws InterruptedException {
		return items.take();
	}
}
