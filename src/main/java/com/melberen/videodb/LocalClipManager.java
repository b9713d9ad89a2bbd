/*
 * Presents phone clips to a VdbView as one combined store of two sets: index 1 for files, index 2
 * for downloads. A ClipLoader does the work and reports through a ViewEventDispatcher to the
 * handlers here, which merge sets and move entries between them before telling the view.
 */
package com.melberen.videodb;

import android.content.Context;

import java.io.File;

public final class LocalClipManager extends VdbPresenter {

	private final ArrayClipSet videoSet = new ArrayClipSet(2, 1);
	private final ArrayClipSet photoSet = new ArrayClipSet(2, 2);
	private final CombinedClipStore combinedSet = new CombinedClipStore(videoSet, photoSet);
	private final ClipLoader loader;
	
	public LocalClipManager(Context context, VdbView listener) {
		super(listener);
		this.loader = new ClipLoader(context, new ViewEventDispatcher(this));
	}

	@Override
	public final boolean isReady() {
		return true;
	}

	@Override
	public final PlaylistList getClipSetList() {
		return null;
	}

	@Override
	public final FileList getSettings() {
		return null;
	}

	@Override
	public final ClipStore getClipSet(int type) {
		return combinedSet;
	}

	@Override
	protected final void onSizeChanged(int type, int length) {
		// Stores the value as the download's streamId and tells the view; an unknown id is
		// ignored.
		ClipKey entry = RemoteClip.createEntry(type);
		RemoteClip clip = (RemoteClip)photoSet.findClip(entry);
		if (clip != null) {
			clip.streamId = length;
			view.onIndexCleared(type);
		}
	}
	
	@Override
	protected final void onInfo(int type, String path) {
		// A finished download leaves the download set and becomes a LocalClip at path, keeping
		// segment, lock, sort key and duration, in the file set; the view learns which clip
		// replaced which.
		ClipKey entry = RemoteClip.createEntry(type);
		RemoteClip photoClip = (RemoteClip)photoSet.findClip(entry);
		if ((photoClip != null) && photoSet.removeEntry(entry)) {
			photoClip.path = path;
			LocalClip clip = new LocalClip(new File(photoClip.path));
			clip.segments[0] = photoClip.segments[0];
			clip.locked = photoClip.locked;
			clip.sortKey = photoClip.sortKey;
			clip.durationMs = photoClip.durationMs;
			videoSet.append(clip);
			view.onClipReplaced(photoClip, clip);
		}
	}
	
	@Override
	protected final void updateClipSet(ClipStore store) {
		// A store is merged by its index; any other index is ignored.
		if (store.index == 1) {
			videoSet.mergeStore(store);
			view.onClipSetChanged(combinedSet);
		} else if (store.index == 2) {
			photoSet.mergeStore(store);
			view.onClipSetChanged(combinedSet);
		}
	}
	
	@Override
	public final void showMessage(String message) {
		// Sends ack 0 and binds the download service; refresh unbinds it.
		loader.sendAck(0);
		loader.bindDownloadService();
	}
	
	@Override
	public final void refresh() {
		loader.unbindDownloadService();
	}
	
	@Override
	public final VdbClient getPlayer() {
		return loader;
	}

	@Override
	protected final void flush() {
	}
	
	@Override
	protected final void clearAll() {
	}

}
