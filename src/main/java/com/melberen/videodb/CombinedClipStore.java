/*
 * Every call is routed by the key's index: keys with the downloads store's index go to downloads,
 * and all others go to videos. Positions run over the videos first, so with 5 videos and 3
 * downloads, position 6 is download 1.
 */
package com.melberen.videodb;

/**
 * The phone's clips as one list (type 2): the downloaded videos (index 1), then the downloads
 * still to come (index 2). A clip goes to the part that its key's index names.
 */
final class CombinedClipStore extends ClipStore {
	private final ClipStore videos;
	private final ClipStore downloads;

	CombinedClipStore(ClipStore videos, ClipStore downloads) {
		super(2, 0);
		this.videos = videos;
		this.downloads = downloads;
	}

	private ClipStore partOf(ClipKey key) {
		// Any index other than the downloads index, not just 1, falls to videos.
		return key.index == downloads.index ? downloads : videos;
	}

	@Override
	public boolean containsItem(Clip clip) {
		return partOf(clip.clipKey).containsItem(clip);
	}

	@Override
	public int capacity() {
		return videos.capacity() + downloads.capacity();
	}

	@Override
	public int count() {
		return videos.count() + downloads.count();
	}

	@Override
	public Clip getItem(int i) {
		return i < videos.count() ? videos.getItem(i) : downloads.getItem(i - videos.count());
	}

	@Override
	public int indexOf(ClipKey key) {
		int i = partOf(key).indexOf(key);
		// A download's position is offset by the video count, so with 5 videos download 2 is at 7;
		// a negative not-found result is passed on unchanged.
		return i < 0 || partOf(key) == videos ? i : videos.count() + i;
	}

	@Override
	public void addItem(Clip clip) {
		partOf(clip.clipKey).addItem(clip);
	}

	@Override
	public boolean updateItem(Clip clip, boolean accurate, boolean isOldClip) {
		return partOf(clip.clipKey).updateItem(clip, accurate, isOldClip);
	}

	@Override
	public void removeItem(Clip clip) {
		partOf(clip.clipKey).removeItem(clip);
	}

	@Override
	public void clear() {
		videos.clear();
		downloads.clear();
	}

	@Override
	public boolean removeEntry(ClipKey key) {
		return partOf(key).removeEntry(key);
	}

	@Override
	public boolean setEntryState(ClipKey key, int state) {
		return partOf(key).setEntryState(key, state);
	}

	@Override
	public void mergeStore(ClipStore store) {
		// A throwaway key carrying the merged store's index picks the part, so a store with the
		// downloads index merges into downloads.
		partOf(new ClipKey(2, store.index, 0, null)).mergeStore(store);
	}
}
