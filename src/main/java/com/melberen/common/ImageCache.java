package com.melberen.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A cache over a window of list positions: refresh keeps an entry for each position from
 * getStart() to getEnd(), loading (reloadAt) what it lacks and releasing what falls outside. A
 * value is put only while its key is held.
 */
public abstract class ImageCache<K, V, D> {
	private final HashMap<K, CacheEntry<K, V, D>> entries = new HashMap<K, CacheEntry<K, V, D>>();

	public abstract int getStart();

	public abstract int getEnd();

	/** The key of a position, or null for none. */
	public abstract Object keyAt(int index);

	/** An entry leaves the cache. */
	public abstract void release(CacheEntry<K, V, D> entry);

	/** Asks for a position's value; what it returns is kept with the entry. */
	public abstract Object reloadAt(int index);

	@SuppressWarnings("unchecked")
	public final void refresh() {
		HashMap<K, Integer> window = new HashMap<K, Integer>();
		for (int i = getStart(); i <= getEnd(); i++) {
			K key = (K) keyAt(i);
			if (key != null) {
				window.put(key, i);
			}
		}
		for (Iterator<CacheEntry<K, V, D>> it = entries.values().iterator(); it.hasNext();) {
			CacheEntry<K, V, D> entry = it.next();
			if (!window.containsKey(entry.key)) {
				it.remove();
				release(entry);
			}
		}
		for (Map.Entry<K, Integer> e : window.entrySet()) {
			if (!entries.containsKey(e.getKey())) {
				CacheEntry<K, V, D> entry = new CacheEntry<K, V, D>(e.getKey());
				entries.put(e.getKey(), entry);
				entry.data = (D) reloadAt(e.getValue());
			}
		}
	}

	public final V get(K key) {
		CacheEntry<K, V, D> entry = entries.get(key);
		return entry != null ? entry.value : null;
	}

	public final CacheEntry<K, V, D> getEntry(K key) {
		return entries.get(key);
	}

	/** Sets the value of a held key; false when the key is not held. */
	public final boolean put(K key, V value) {
		CacheEntry<K, V, D> entry = entries.get(key);
		if (entry == null) {
			return false;
		}
		entry.value = value;
		return true;
	}

	/**
	 * Moves the entry of oldKey to newKey; false when oldKey is not held. An entry that holds no
	 * value yet is dropped instead, so that the next refresh asks for newKey.
	 */
	public final boolean replaceKey(K oldKey, K newKey) {
		CacheEntry<K, V, D> old = entries.remove(oldKey);
		if (old == null) {
			return false;
		}
		if (old.value == null) {
			return true;
		}
		CacheEntry<K, V, D> entry = new CacheEntry<K, V, D>(newKey);
		entry.value = old.value;
		entry.data = old.data;
		entries.put(newKey, entry);
		return true;
	}

	public final void clear() {
		for (CacheEntry<K, V, D> entry : new ArrayList<CacheEntry<K, V, D>>(entries.values())) {
			release(entry);
		}
		entries.clear();
	}
}
