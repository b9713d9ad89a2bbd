package com.melberen.common;

/**
 * One held item of an ImageCache: its key, its value once loaded, what its load returned, and
 * work that waits for the value (pending).
 */
public class CacheEntry<K, V, D> {
	public final K key;
	public V value;
	public D data;
	public Object pending;

	public CacheEntry(K key) {
		this.key = key;
	}
}
