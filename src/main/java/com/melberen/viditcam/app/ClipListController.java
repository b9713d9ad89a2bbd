/*
 * Drives one clip list view from a clip store. It fills each row's text, highlight and thumbnail,
 * asks the player for list thumbnails (type 0) and cover images (type 3), and sends the returned
 * bytes to a decoder thread. Decoded bitmaps come back through ClipDecodeCallback and
 * DecodedBitmapTask on the UI thread into onThumbnailDecoded. That method caches list thumbnails
 * and redraws the row, or sets the cover. The list view is null until attach is called, so the
 * other methods that reach it check it first.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.my.carcam.R;
import com.melberen.common.Dimens;
import com.melberen.common.ItemInfo;
import com.melberen.common.ImageCache;
import com.melberen.common.TimeFormat;
import com.melberen.common.VideoListView;
import com.melberen.videodb.Clip;
import com.melberen.videodb.ClipKey;
import com.melberen.videodb.ClipStore;
import com.melberen.videodb.DecodeCallback;
import com.melberen.videodb.ImageDecoderThread;
import com.melberen.videodb.MediaInfo;
import com.melberen.videodb.RemoteClip;
import com.melberen.videodb.VdbPresenter;

import java.util.Locale;

public abstract
class ClipListController extends ListControllerBase
{
	final 	BaseCameraActivity		activity;
	final	VdbPresenter			presenter;
			VideoListView			list;
	final	ClipStore				store;

	/**
	 * Bitmaps keyed by clip key; decodeThumbnail decodes only for keys that already have an entry
	 * here.
	 */
	final 	ImageCache<ClipKey, Bitmap, Clip> thumbnails;

	/**
	 * One callback shared by every decode request, so each result finds its way back to this
	 * controller.
	 */
	final
	private DecodeCallback 			decodeCallback = new ClipDecodeCallback(this);

	/**
	 * Loaded from resources on first use in fillItemInfo and reused after that.
	 */
	String							toBeDownloadedLabel;
	String							downloadingLabel;

	public
	ClipListController(BaseCameraActivity activity, VdbPresenter presenter, int clipId)
	{
		this.activity					= activity;
		this.presenter					= presenter;
		
		// clipId picks which clip set this controller shows, for example 2 for the downloaded list
		// in VideoListGroup.
		this.store						= this.presenter.getClipSet(clipId);

		this.thumbnails					= new ClipImageCache(this);
	}

	private
	void invalidateItem(int index)
	{
		if (list != null)
		{
			list.invalidateItem(index);
		}
	}

	///////////////////////////////////////////////////////////////////////////

	final Clip getClip(int index)
	{
		return store.getItem(index);
	}

	// requests the cover image at offset/range of the clip's duration
	void requestCover(int index, int offset, int range)
	{
		Clip		clip = getClip(index);

		if (clip != null)
		{
			// The cast to long comes before the multiply so durationMs * offset cannot overflow
			// int. Example: durationMs 60000, offset 1, range 4 gives 15000 ms past the clip's
			// start time.
			long		time = (long)clip.durationMs * offset / range + clip.getStartTime();
			MediaInfo	info = new MediaInfo(clip, time, 3, false);

			presenter.getPlayer().sendMediaRequest(clip, info, 0, 0);
		}
	}

	void fillItemInfo(int index, ItemInfo itemInfo)
	{
		Clip		clip = store.getItem(index);

		if (clip != null)
		{
			// Null until a decoded thumbnail for this key has been put in the cache.
			itemInfo.bitmap = thumbnails.get(clip.clipKey);

			if (clip.locked)
			{
				itemInfo.highlighted = true;
				itemInfo.highlightColor = activity.getResources().getColor(R.color.selection);
			}

			itemInfo.setLine(0, TimeFormat.formatDate(clip.sortKey));
			itemInfo.setSideText(0, TimeFormat.formatWeekday(clip.sortKey));
			itemInfo.setLine(1, TimeFormat.formatTime(clip.sortKey));

			String		text = clip.getDurationText();

			// The resolution label is taken from the first segment only, and only when there is
			// one.
			if (clip.segments.length > 0)
			{
				text = text + ResolutionLabels.getResolutionLabel(activity, clip.segments[0]);
			}

			// A negative timestamp leaves the size part out. Otherwise it is divided by 1000
			// before formatting, so 2048000 becomes 2048.
			itemInfo.setLine(2, clip.timestamp >= 0L
					? text + " (" + Dimens.formatSize((int)(clip.timestamp / 1000L)) + ")"
					: text);

			if (clip.isRecording())
			{
				// getType serves as the progress value here. Negative shows the "to be downloaded"
				// label; 0 or more is formatted into the downloading label, for example 42.
				int		progress = clip.getType();

				if (progress < 0)
				{
					if (toBeDownloadedLabel == null)
					{
						toBeDownloadedLabel = activity.getResources().getString(R.string.lable_to_be_downloaded);
					}

					itemInfo.setSideText(2, toBeDownloadedLabel);
				}
				else
				{
					if (downloadingLabel == null)
					{
						downloadingLabel = activity.getResources().getString(R.string.lable_dowloading);
					}

					itemInfo.setSideText(2, String.format(Locale.US, downloadingLabel, progress));
				}
			}
		}
	}

	void onThumbnailDecoded(MediaInfo info, Bitmap bitmap)
	{
		// Results for keys no longer in the store are dropped.
		int			index = store.indexOf(info.key);

		if (index >= 0)
		{
			Clip	clip = store.getItem(index);

			switch (info.getType())
			{
			case 0:
				// The row is redrawn only when put reports the cache changed. Types other than 0
				// and 3 are ignored.
				if (thumbnails.put(clip.clipKey, bitmap) && list != null)
				{
					list.invalidateItem(index);
				}
				break;
			case 3:
				if (list != null)
				{
					list.setCoverBitmap(bitmap);
				}
				break;
			}
		}
	}

	Clip requestThumbnail(int index)
	{
		Clip		clip = getClip(index);

		if (clip != null)
		{
			// Type 0 at time 0 requests the list thumbnail; the reply comes back through
			// decodeThumbnail.
			MediaInfo	info = new MediaInfo(clip, 0L, 0, false);

			presenter.getPlayer().sendMediaRequest(clip, info, 0, 0);
		}

		return clip;
	}

	public Rect getClipRect(ClipKey clipKey, View miniMap)
	{
		Rect		itemRect = null;
		int 		index;

		if (list != null)
		{
			index = store.indexOf(clipKey);

			if (index >= 0)
			{
				itemRect = new Rect();

				// Returns null when there is no list or the key is not in the store. Otherwise the
				// rect first gets the list's position relative to miniMap, then computeItemRect
				// works on it for the item at index.
				Dimens.getRelativeRect(list, miniMap, itemRect);

				list.computeItemRect(index, itemRect);
			}
		}

		return itemRect;
	}
	
	public void refresh()
	{
		if (list != null)
		{
			list.refresh();
		}
	}

	public void refreshIndex(int refreshIndex)
	{
		ClipKey key;
		int index;

		// Looks up the store entry whose key createEntry builds from the index; indexes not
		// present are ignored.
		key = RemoteClip.createEntry(refreshIndex);
	
		index = store.indexOf(key);
		
		if (index >= 0)
		{
			invalidateItem(index);
		}
	}

	abstract 
	void onThumbnail(int position, int requestId, Clip clip, Bitmap bitmap);

	public void attach(VideoListView listView, boolean twoColumns)
	{
		this.list 						= listView;

		// The adapter wraps this controller, so rows are drawn from fillItemInfo.
		this.list						.setAdapter(new ClipViewCallback(this), twoColumns);
		this.list						.setHighlightColor(this.activity.getResources().getColor(R.color.selection));
		this.list						.invalidate();
	}

	public
	void refreshClip(Clip clip)
	{
		int 		index;

		index = store.indexOf(clip.clipKey);

		if (index >= 0)
		{
			invalidateItem(index);
		}
	}

	public
	void onClipReplaced(Clip oldClip, Clip newClip)
	{
		// The whole list refreshes only when the cache actually moved an entry to the new key.
		if (thumbnails.replaceKey(oldClip.clipKey, newClip.clipKey))
		{
			refresh();
		}
	}

	public void lockClip(ClipKey clipKey)
	{
		int 	index;
		Clip 	clip;

		index = store.indexOf(clipKey);
		
		if (index >= 0)
		{
			clip = getClip(index);
			// The flag makes fillItemInfo draw the row highlighted on the redraw that follows.
			clip.locked = true;
			invalidateItem(index);
		}
	}

	public
	boolean decodeThumbnail(ImageDecoderThread decoderThread, MediaInfo info, byte thumbnail[])
	{
		boolean			handled = false;
		
		// Returns false when the key has no cache entry, there is no list, or the type is neither
		// 0 nor 3.
		if (thumbnails.getEntry(info.key) != null && list != null)
		{
			// type 0 is the list thumbnail, type 3 the cover image
			switch (info.getType())
			{
			case 0:
				// Thumbnails are decoded to the list's item size; covers pass 0, 0 below.
				decoderThread.decode(thumbnail, list.getItemWidth(), list.getItemHeight(), info, decodeCallback);
				handled = true;
				break;
			case 3:
				decoderThread.decode(thumbnail, 0, 0, info, decodeCallback);
				handled = true;
				break;
			}
		}
		
		return handled;
	}

	public void clearThumbnails()
	{
		thumbnails.clear();
	}
}
