/*
 * Holds pending downloads first in, first out. Each call takes the lock, so add, take and getItems
 * may come from different threads.
 */
package com.melberen.viditcam.download;

import java.util.ArrayList;
import java.util.List;

/** The downloads waiting to run, in the order asked. */
public final class DownloadQueue {
	private final ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
	/**
	 * Ids start at 1 and rise by one with each add, so the third item added gets id 3.
	 */
	private int nextId = 1;

	public synchronized DownloadItem add(DownloadRequest request) {
		DownloadItem item = new DownloadItem(nextId++, request);
		items.add(item);
		return item;
	}

	public synchronized DownloadItem take() {
		return items.isEmpty() ? null : items.remove(0);
	}

	public synchronized List<DownloadItem> getItems() {
		// Returns a copy, so callers can iterate over it while items are added or taken.
		return new ArrayList<DownloadItem>(items);
	}
}
