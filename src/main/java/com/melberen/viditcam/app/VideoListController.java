/*
 * Base controller for a VideoListView that shows the presenter's playlists, with a thumbnail cache
 * keyed by playlist id. Callers name playlists by id, and the methods map the id to a list
 * position through indexOfId before touching the cache or redrawing; unknown ids are ignored. JPEG
 * data comes in through drawClipThumbnail and is decoded to the list's item size. The result
 * returns through VideoThumbnailCallback and VideoThumbnailUpdateTask on the UI thread to be
 * cached and redrawn. Subclasses supply drawThumbnail.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.my.carcam.R;
import com.melberen.common.Dimens;
import com.melberen.common.ImageCache;
import com.melberen.common.VideoListView;
import com.melberen.videodb.Clip;
import com.melberen.videodb.DecodeCallback;
import com.melberen.videodb.ImageDecoderThread;
import com.melberen.videodb.MediaInfo;
import com.melberen.videodb.Playlist;
import com.melberen.videodb.PlaylistList;
import com.melberen.videodb.VdbPresenter;

public abstract class VideoListController extends ListControllerBase {

	/**
	 * The cache reads listView for its window, so setListView must run before the cache is
	 * refreshed or reloaded.
	 */
	public VideoListController(BaseCameraActivity act, VdbPresenter src) {
		activity = act;
		clips = src;
		this.thumbnailCache = new VideoThumbnailCache(this);
	}

	public final void setListView(VideoListView listView) {
		this.listView = listView;
		this.listView.setAdapter(new VideoListCallback(this), false);
		final int colorHighlight = activity.getResources().getColor(R.color.selection);
		this.listView.setHighlightColor(colorHighlight);
		this.listView.invalidate();
	}

	/**
	 * Clears the selection by refreshing the whole list; does nothing before setListView.
	 */
	public final void clearSelection() {
		if (this.listView != null) {
			this.listView.refresh();
		}
	}

	/**
	 * The argument is a playlist id, not a list position.
	 */
	public final void markModified(int index) {
		final PlaylistList clipSetList = clips.getClipSetList();
		final int listIndex = clipSetList.indexOfId(index);
		if (listIndex >= 0) {
			final Playlist cs = clipSetList.get(listIndex);
			cs.marked = true;
			notifyItemChanged(listIndex);
		}
	}

	public final void refreshPlaylistItem(final int index) {
		final PlaylistList clipSetList = clips.getClipSetList();
		final int listIndex = clipSetList.indexOfId(index);
		if (listIndex >= 0) {
			final Playlist cs = clipSetList.get(listIndex);
			if (cs.isEmpty()) {
				// put takes the id key, while reloadAt below takes the list position.
				thumbnailCache.put(index, null);
			} else {
				thumbnailCache.reloadAt(listIndex);
			}
			notifyItemChanged(listIndex);
		}
	}

	public final void evictClip(Clip clip) {
		final PlaylistList clipSetList = clips.getClipSetList();
		// The clip's clipKey.index is looked up as a playlist id.
		final int listIndex = clipSetList.indexOfId(clip.clipKey.index);
		if (listIndex >= 0) {
			thumbnailCache.reloadAt(listIndex);
			notifyItemChanged(listIndex);
		}
	}

	/**
	 * Returns true only when decoding started, which needs a list view, a cache entry for the id
	 * in clip.key.index, and media type 0. The MediaInfo is the request that
	 * VideoThumbnailUpdateTask receives.
	 */
	public final boolean drawClipThumbnail(ImageDecoderThread decoder, MediaInfo clip, byte[] jpegData) {
		boolean ret = false;
		if (this.listView != null) {
			if (thumbnailCache.getEntry(clip.key.index) != null) {
				if (clip.getType() == 0) {
					final int w = this.listView.getItemWidth();
					final int h = this.listView.getItemHeight();
					decoder.decode(jpegData, w, h, clip, this.listener);
					ret = true;
				}
			}
		}
		return ret;
	}

	public final void clearCache() {
		thumbnailCache.clear();
	}

	abstract void drawThumbnail(Playlist playlistItem, Bitmap bitmap);

	/**
	 * Does nothing before setListView.
	 */
	final void notifyItemChanged(int index) {
		if (this.listView != null) {
			this.listView.invalidateItem(index);
		}
	}

	/**
	 * Returns null without a list view or for an unknown id. Otherwise the rect begins as the
	 * list's position relative to anchor and is then passed to computeItemRect for that list
	 * position.
	 */
	public final Rect getItemRect(int clipId, View anchor) {
		Rect r = null;
		if (this.listView != null) {
			final PlaylistList clipSetList = this.clips.getClipSetList();
			final int listIndex = clipSetList.indexOfId(clipId);
			if (listIndex >= 0) {
				r = new Rect();
				Dimens.getRelativeRect(listView, anchor, r);
				this.listView.computeItemRect(listIndex, r);
			}
		}
		return r;
	}

	/**
	 * Takes a list position, unlike the id-based methods above.
	 */
	public final Playlist getPlaylistItem(int index) {
		return clips.getClipSetList().get(index);
	}

	private final DecodeCallback listener = new VideoThumbnailCallback(this);

	final BaseCameraActivity activity;
	final VdbPresenter clips;
	/**
	 * Keyed by playlist id.
	 */
	ImageCache<Integer, Bitmap, Playlist> thumbnailCache;
	VideoListView listView;
}
