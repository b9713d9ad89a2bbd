package com.melberen.videodb;

import android.graphics.Bitmap;

/** What a VdbClient reports, on the client's thread. */
public interface VdbListener {
	// codes of onClipChanged
	/** a clip was added to the list its key names */
	int CLIP_ADDED = 1;
	/** a clip of a list changed; with replace set it becomes the selected one */
	int CLIP_CHANGED = 2;
	/** a clip of a list changed; with replace set no clip is selected */
	int CLIP_FLAGGED = 3;
	/** a clip was inserted into the playlist its key names, at its index */
	int CLIP_INSERTED = 4;
	/** a playlist's clip moved to its index */
	int CLIP_MOVED = 5;

	void onReady();
	void onFileEvent(String path, boolean exists, boolean writable, byte[] data);
	void onCleared();
	void onFlushRequested();
	void onRefreshHeader();
	void onFlush();
	void onLoadComplete();
	void onInfo(int id, String info);
	void onInfoChanged(StreamWrapper info);
	void onSettingChanged(StreamConfig setting);
	void onPlaylistChanged(ConfigMessage playlist);
	void onStarted();
	void onStopped();
	void onStatusChanged(ListMessage status);
	void onPageChanged(int position);
	void onIndexCleared(int id);
	void onThumbnailChanged(StreamState state, boolean forceRefresh);
	void onFrameData(FrameBuffer frames);
	void onPaused();
	void onResumed();
	void onClipSetChanged(ClipStore clipSet);
	void onClipRemoved(ClipKey key);
	void onClipChanged(int code, Clip clip);
	void onClipSetReset(int id);
	void onClipChanged(int code, boolean replace, Clip clip);
	void onSetRemoved(int number);
	void onSizeChanged(int id, int info);
	void onPageLoaded(int page);
	void onDataLoaded(MediaInfo info, byte[] bytes);
	void onIndexChanged(int index);
	void onBytesLoaded(MediaInfo info, byte[] bytes);
	void onBitmapLoaded(MediaInfo info, Bitmap bitmap);
	void onSettingsChanged(FileList settings);
	void onClipSetListChanged(PlaylistList playlists);
	void onMessage(String fileName);
	/** the result of a delete: 0 done, -1 failed */
	void onSlideChanged(int result);

	/** Samples read at one time; no screen shows them. */
	default void onRawData(RawDataResult result) {
	}
}
