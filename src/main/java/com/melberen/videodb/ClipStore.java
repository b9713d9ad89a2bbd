/*
 * Abstract container of clips tagged with a fixed type and index; subclasses decide storage,
 * lookup by ClipKey, item updates, entry removal and state changes, and how another store's
 * contents are merged in.
 */
package com.melberen.videodb;

public abstract class ClipStore {

	public final int type;
	public final int index;
	
	public ClipStore(int type, int index) {
		this.type = type;
		this.index = index;
	}
	
	public abstract boolean containsItem(Clip clip);
	
	public abstract int capacity();
	public abstract int count();
	public abstract Clip getItem(int i);
	public abstract int indexOf(ClipKey key);
	public abstract void addItem(Clip clip);
	public abstract boolean updateItem(Clip clip, boolean accurate, boolean isOldClip);
	public abstract void removeItem(Clip clip);

	public abstract void clear();
	public abstract boolean removeEntry(ClipKey key);
	public abstract boolean setEntryState(ClipKey key, int state);

	public abstract void mergeStore(ClipStore store);
	
}
