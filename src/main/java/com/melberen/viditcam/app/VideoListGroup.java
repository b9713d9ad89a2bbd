/*
 * Builds and runs the clip browser screen in one of two layouts, chosen by presenter.isReady().
 * One layout is a single downloaded-clip list; the other is a ViewPager with buffered, marked,
 * picture and optional playlist pages switched by tab buttons. The group owns one controller per
 * list and routes thumbnail, refresh, lock, replace and rect requests to the controller matching a
 * clip key. The constructor inflates the content, then attach must run to place it, find the tab
 * buttons and select the first tab. setEnabled needs the tab layouts that attach finds. currentTab
 * and enabled are shared with TabClickListener and PageSelectListener.
 */
package com.melberen.viditcam.app;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.my.carcam.R;
import com.melberen.common.PictureListView;
import com.melberen.common.VideoListView;
import com.melberen.videodb.Clip;
import com.melberen.videodb.ClipKey;
import com.melberen.videodb.ClipStore;
import com.melberen.videodb.ImageDecoderThread;
import com.melberen.videodb.MediaInfo;
import com.melberen.videodb.Playlist;
import com.melberen.videodb.VdbPresenter;

import java.util.ArrayList;
import java.util.List;

public
abstract class VideoListGroup
{
	final private BaseCameraActivity	activity;
	final private VdbPresenter			presenter;
	final private ImageDecoderThread	decoderThread;

	private	View					contentView;
	private View					rootView;
	private	View					tabsLayout1;
	private	View					tabsLayout2;
	private	ViewPager				viewPager;

	/**
	 * Only the lists of the layout built in the constructor are set; the others stay null.
	 */
	private VideoListView			downloadedList;
	private VideoListView			bufferedList;
	private VideoListView			markedList;
	private VideoListView			playlistList;
	private PictureListView			pictureList;

	/**
	 * Pages in pager order; null in the single-list layout. setEnabled may remove the picture page
	 * before the adapter is installed.
	 */
	private List<View>				pageViews							= null;

	private ClipListController		downloadedController;
	private ClipListController		bufferedController;
	private ClipListController		markedController;
	private VideoListController		playlistController;

	/**
	 * When true, the playlist page is never built and both playlist tab buttons are hidden.
	 */
	private final boolean			hidePlaylists;

	private PictureListAdapter		pictureAdapter;

	private ViditImageButton		tabBuffered;
	private ViditImageButton		tabMarked;
	private ViditImageButton		tabPicture;
	private ViditImageButton		altTabBuffered;
	private ViditImageButton		altTabMarked;
	private ViditImageButton		altTabPicture;
	private ViditImageButton		altTabPlaylists;
	private ViditImageButton		tabPlaylists;

	private int						selectedTextColor;
	private int						normalTextColor;

	/**
	 * Selected tab number: 0 buffered, 1 marked, 2 picture, 3 playlists, as TabClickListener
	 * assigns them. The listeners write it before calling selectTab.
	 */
	int								currentTab							= 0;

	/**
	 * False means the picture tab is hidden. PageSelectListener then maps pager page 2 to tab 3.
	 */
	boolean							enabled;

	public
	VideoListGroup(BaseCameraActivity activity, boolean hidePlaylists, VdbPresenter presenter, ImageDecoderThread decoderThread)
	{
		this.activity			= activity;
		this.hidePlaylists		= hidePlaylists;
		this.presenter			= presenter;
		this.decoderThread		= decoderThread;

		// A ready presenter gets only the downloaded list from clip set 2. Otherwise the four-tab
		// pager is built from clip sets 0 and 1 plus playlists and pictures.
		if (this.presenter.isReady())
		{
			this.downloadedController		= new SourceClipController(this, this.activity, this.presenter, 2);

			this.contentView				= this.activity.getLayoutInflater().inflate(R.layout.layout_video_downloaded, null);
			this.contentView				.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			downloadedList					= (VideoListView)this.contentView.findViewById(R.id.downloadedListView);
			downloadedController			.attach(downloadedList, false);
			downloadedList					.showText(this.activity.getResources().getString(R.string.info_loading_clips));
		}
		else
		{
			this.bufferedController			= new SourceClipController(this, this.activity, this.presenter, 0);
			this.markedController			= new SourceClipController(this, this.activity, this.presenter, 1);
			this.playlistController			= new PlaylistController(this, this.activity, this.presenter);
			this.pictureAdapter				= new PictureListAdapter(this.activity, this.presenter);

			final LayoutInflater		inflater = this.activity.getLayoutInflater();

			this.contentView			= inflater.inflate(R.layout.group_video_list, null);
			this.contentView			.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			viewPager					= (ViewPager)this.contentView.findViewById(R.id.viewPager1);
			// With at most four pages, a limit of 3 keeps every page's view alive while swiping.
			viewPager					.setOffscreenPageLimit(3);

			// Pages are added in tab order, buffered, marked, picture, then playlists, so pager
			// index equals tab number while all four are present.
			pageViews					= new ArrayList<View>();

			String			message = this.activity.getResources().getString(R.string.info_loading_clips);

			View			page1 = inflater.inflate(R.layout.layout_video_buffered, null);

			pageViews.add(page1);

			bufferedList				= (VideoListView)page1.findViewById(R.id.bufferedListView);

			this.bufferedController		.attach(bufferedList, true);

			bufferedList				.showText(message);

			View			page2 = inflater.inflate(R.layout.layout_video_marked, null);

			pageViews.add(page2);

			markedList				= (VideoListView)page2.findViewById(R.id.markedListView);

			this.markedController		.attach(markedList, true);

			markedList				.showText(message);

			View			page3 = inflater.inflate(R.layout.layout_picture, null);

			pageViews.add(page3);

			pictureList				= (PictureListView)page3.findViewById(R.id.gridView1);

			pictureAdapter				.setListView(pictureList);

			// Without this page, playlistList stays null, which selectTab checks before clearing
			// its cover.
			if (!this.hidePlaylists)
			{
				View			page4 = inflater.inflate(R.layout.layout_video_playlists, null);

				pageViews.add(page4);

				playlistList				= (VideoListView)page4.findViewById(R.id.playlistsListView);

				playlistController			.setListView(playlistList);

				playlistList				.showText(message);
			}

			viewPager					.setOnPageChangeListener(new PageSelectListener(this));

			this.currentTab					= 0;
		}
	}

	///////////////////////////////////////////////////////////////////////////
	//-------------------------------------------------------------------------
	// Internal
	//-------------------------------------------------------------------------

	private final void setTabState(int tab, boolean selected)
	{
		// Tab numbers outside 0 to 3, such as the -1 passed from attach, match no button and
		// change nothing. Both the main and alternate rows are updated, so whichever row is
		// visible stays in step.
		ViditImageButton	btn 		= null;
		ViditImageButton	altBtn		= null;

		switch (tab)
		{
		case 0:
			btn 						= tabBuffered;
			altBtn 						= altTabBuffered;
			break;
		case 1:
			btn 						= tabMarked;
			altBtn 						= altTabMarked;
			break;
		case 2:
			btn 						= tabPicture;
			altBtn 						= altTabPicture;
			break;
		case 3:
			btn 						= tabPlaylists;
			altBtn 						= altTabPlaylists;
			break;
		}

		if (btn != null)
		{
			btn 						.setLocked(selected);
			btn							.setTextColor(selected ? selectedTextColor : normalTextColor);
		}
		if (altBtn != null)
		{
			altBtn 						.setLocked(selected);
			altBtn						.setTextColor(selected ? selectedTextColor : normalTextColor);
		}
	}

	final void selectTab(boolean swipe, int oldCurrentTab)
	{
		// The old tab is cleared before the new one is set. Reselecting the same tab therefore
		// still leaves it selected.
		setTabState(oldCurrentTab, false);

		setTabState(currentTab, true);

		// A swipe has already moved the pager; clicks and the first selection in attach move it
		// here.
		if (!swipe)
		{
			viewPager.setCurrentItem(currentTab);
		}

		// Clears the cover of the list being left; the picture tab (2) has none. bufferedList and
		// markedList are used without checks, which holds in the pager layout, the only one where
		// selectTab is called.
		switch (oldCurrentTab)
		{
		case 0:
			bufferedList.clearCover();
			break;
		case 1:
			markedList.clearCover();
			break;
		case 3:
			if (playlistList != null)
			{
				playlistList.clearCover();
			}
			break;
		}
	}

	// clip set 2 is the downloaded list; clip set 1 holds the buffered (0) and marked (1) lists
	private final ClipListController findController(ClipKey clipKey)
	{
		// Any other key, including playlist entries, yields null.
		ClipListController	result = null;

		if (clipKey.clipId == 2)
		{
			result = downloadedController;
		}
		else
		if (clipKey.clipId == 1)
		{
			if (clipKey.index == 0)
			{
				result = bufferedController;
			}
			else
			if (clipKey.index == 1)
			{
				result = markedController;
			}
		}

		return result;
	}

	///////////////////////////////////////////////////////////////////////////

	@SuppressWarnings("unchecked")
	private
	final <T extends View> T findView(int id)
	{
		// Needs rootView, which is set only in attach.
		return (T)rootView.findViewById(id);
	}

	private
	void refreshEntry(ClipKey key)
	{
		// Keys with no clip controller are taken to be playlist entries and refresh the playlist
		// row at key.index.
		ClipListController	controller = findController(key);

		if (controller != null)
		{
			controller.refresh();
		}
		else
		if (playlistController != null)
		{
			playlistController.refreshPlaylistItem(key.index);
		}
	}

	private
	final ViewGroup getHolder()
	{
		return findView(R.id.videoListHolder);
	}

	//-------------------------------------------------------------------------
	// Group Operations
	//-------------------------------------------------------------------------

	public final void	drawPicture(String path, byte thumbnail[])
	{
		if (pictureAdapter != null)
		{
			// No-op in the single-list layout, where no picture adapter exists.
			pictureAdapter.drawPicture(decoderThread, path, thumbnail);
		}
	}

	abstract void	onClipThumbnail(Bitmap bitmap, Clip clip, int index, int requestId);

	abstract void	onPlaylistThumbnail(Bitmap bitmap, Playlist playlist);

	//-------------------------------------------------------------------------
	// Clip Operations
	//-------------------------------------------------------------------------

	public final void refreshClipEntry(Clip clip)
	{
		refreshEntry(clip.clipKey);
	}

	public final void updateClip(Clip clip)
	{
		// Keys with no matching clip controller are ignored.
		ClipListController	controller = findController(clip.clipKey);

		if (controller != null)
		{
			controller.refreshClip(clip);
		}
	}

	public final void	replaceClip(Clip oldClip, Clip newClip)
	{
		// Only the downloaded list reacts to a replaced clip; it is null in the pager layout.
		if (downloadedController != null)
		{
			downloadedController	.onClipReplaced(oldClip, newClip);
		}
	}

	public final void	lockClip(ClipKey clipKey)
	{
		ClipListController	controller = findController(clipKey);

		if (controller != null)
		{
			controller.lockClip(clipKey);
		}
	}

	public final void	decodeThumbnail(MediaInfo info, byte thumbnail[])
	{
		// The controller's handled flag is dropped, and bytes for keys with no controller are
		// ignored.
		ClipListController	controller = findController(info.key);

		if (controller != null)
		{
			controller.decodeThumbnail(decoderThread, info, thumbnail);
		}
	}

	public final void showEmptyState(ClipStore clipStore)
	{
		final Resources		res = activity.getResources();
		final String		text = res.getString(R.string.info_no_clips);

		// type 2 is the downloaded list; type 1 with index 0 or 1 is buffered or marked. Any other
		// combination does nothing.
		if (clipStore.type == 2)
		{
			downloadedList	.setStatusText(text);
			downloadedController.refresh();
		}
		else
		if (clipStore.type == 1)
		{
			if (clipStore.index == 0)
			{
				bufferedList	.setStatusText(text);
				bufferedController.refresh();
			}
			else
			if (clipStore.index == 1)
			{
				markedList	.setStatusText(text);
				markedController.refresh();
			}
		}
	}

	public final void	showMessage(String message)
	{
		presenter.showMessage(message);
	}

	//-------------------------------------------------------------------------
	// Playlist Operations
	//-------------------------------------------------------------------------

	public final void refreshPlaylistItem(int index)
	{
		playlistController.refreshPlaylistItem(index);
	}

	public final void updateClipEntry(ClipKey clipKey)
	{
		refreshEntry(clipKey);
	}

	public final void drawClipThumbnail(MediaInfo info, byte thumbnail[])
	{
		// The playlist controller decodes with the same decoder thread as the clip lists.
		playlistController.drawClipThumbnail(decoderThread, info, thumbnail);
	}

	///////////////////////////////////////////////////////////////////////////
	//-------------------------------------------------------------------------
	// Utility
	//-------------------------------------------------------------------------

	public final Rect getItemRect(int index, View miniMap)
	{
		return playlistController.getItemRect(index, miniMap);
	}

	public
	final Rect	getClipRect(ClipKey clipKey, View miniMap)
	{
		Rect			itemRect = null;

		ClipListController	controller = findController(clipKey);

		if (controller != null)
		{
			itemRect = controller.getClipRect(clipKey, miniMap);
		}

		return itemRect;
	}

	public
	void markModified(int index)
	{
		playlistController.markModified(index);
	}

	public
	void refreshPictures()
	{
		pictureAdapter.notifyDataSetChanged();
	}

	///////////////////////////////////////////////////////////////////////////

	public
	void refreshIndex(int refreshIndex)
	{
		if (downloadedController != null)
		{
			downloadedController.refreshIndex(refreshIndex);
		}
	}

	public
	void evictClip(Clip clip)
	{
		playlistController.evictClip(clip);
	}

	///////////////////////////////////////////////////////////////////////////

	public void clearHolder()
	{
		ViewGroup 	holder;

		holder = getHolder();
		// Empties the holder found under rootView, which takes the content view attach put there.
		holder.removeAllViews();
	}

	public void attach()
	{
		// rootView must be found first; getHolder and findView both search under it.
		rootView = activity.findViewById(R.id.cameraVideoList);

		// add content view

		getHolder().addView(contentView);

		Resources	res = activity.getResources();

		normalTextColor = res.getColor(R.color.textColor1);
		selectedTextColor = res.getColor(R.color.textColor2);

		tabsLayout1 = findView(R.id.linearLayout1);
		tabsLayout2 = findView(R.id.linearLayout2);

		// Tab buttons exist only in the pager layout. The single-list layout skips them, and
		// setEnabled hides both tab rows there.
		if (!presenter.isReady())
		{
			final View.OnClickListener 	listener = new TabClickListener(this);

			tabBuffered = (ViditImageButton)tabsLayout1.findViewById(R.id.btnBuffered);
			tabBuffered.setOnClickListener(listener);

			tabMarked = (ViditImageButton)tabsLayout1.findViewById(R.id.btnMarked);
			tabMarked.setOnClickListener(listener);

			tabPicture = (ViditImageButton)tabsLayout1.findViewById(R.id.btnPicture);
			tabPicture.setOnClickListener(listener);

			tabPlaylists = (ViditImageButton)tabsLayout1.findViewById(R.id.btnPlaylists);

			if (hidePlaylists)
			{
				tabPlaylists.setVisibility(View.GONE);
			}
			else
			{
				tabPlaylists.setOnClickListener(listener);
			}

			altTabBuffered = (ViditImageButton)tabsLayout2.findViewById(R.id.btnBuffered);
			altTabBuffered.setOnClickListener(listener);

			altTabMarked = (ViditImageButton)tabsLayout2.findViewById(R.id.btnMarked);
			altTabMarked.setOnClickListener(listener);

			altTabPicture = (ViditImageButton)tabsLayout2.findViewById(R.id.btnPicture);
			altTabPicture.setOnClickListener(listener);

			altTabPlaylists = (ViditImageButton)tabsLayout2.findViewById(R.id.btnPlaylists);

			if (hidePlaylists)
			{
				altTabPlaylists.setVisibility(View.GONE);
			}
			else
			{
				altTabPlaylists.setOnClickListener(listener);
			}

			// -1 matches no tab, so nothing is cleared; false moves the pager to tab 0.
			selectTab(false, -1);
		}
	}

	public
	void release()
	{
		if (downloadedController != null)
		{
			ClipListController	controller = downloadedController;
		}

		if (bufferedController != null)
		{
			ClipListController	controller = bufferedController;
		}

		if (markedController != null)
		{
			ClipListController	controller = markedController;
		}

		if (playlistController != null)
		{
			VideoListController	controller = playlistController;
		}

		if (pictureAdapter != null)
		{
			PictureListAdapter	adapter = pictureAdapter;
			// reset is static, so it acts on the adapter class as a whole.
			PictureListAdapter.reset();
		}
	}

	public
	void setEnabled(boolean enabled)
	{
		this.enabled = enabled;

		if (!this.enabled)
		{
			if (tabPicture != null)
			{
				tabPicture.setVisibility(View.GONE);
			}

			if (altTabPicture != null)
			{
				altTabPicture.setVisibility(View.GONE);
			}

			// Pages change only before the activity's layout is ready, so the adapter below is
			// built from the final list. Removing index 2 from buffered, marked, picture,
			// playlists leaves playlists at pager index 2.
			if (!activity.layoutReady && pageViews != null && pageViews.size() > 0)
			{
				pageViews.remove(2);
			}
		}

		if (pictureList != null)
		{
			// Wide grids show 5 picture columns, otherwise 3.
			pictureList		.setNumColumns(activity.useWideGrid() ? 5 : 3);
		}

		if (!activity.layoutReady && pageViews != null)
		{
			viewPager.setAdapter(new PageViewAdapter(pageViews));
		}

		// The single-list layout shows no tabs; the pager layout shows exactly one of the two tab
		// rows.
		if (presenter.isReady())
		{
			tabsLayout1.setVisibility(View.GONE);
			tabsLayout2.setVisibility(View.GONE);
		}
		else
		{
			if (activity.useAlternateTabs())
			{
				tabsLayout1.setVisibility(View.GONE);
				tabsLayout2.setVisibility(View.VISIBLE);
			}
			else
			{
				tabsLayout1.setVisibility(View.VISIBLE);
				tabsLayout2.setVisibility(View.GONE);
			}
		}
	}

	public
	void showNoPlaylists()
	{
		final Resources		res = activity.getResources();
		final String		text = res.getString(R.string.info_no_clips);

		// Shows the empty-list text and clears any playlist selection.
		playlistList				.setStatusText(text);
		playlistController			.clearSelection();
	}

	public
	void show()
	{
		rootView.setVisibility(View.VISIBLE);
	}

	public
	void hide()
	{
		// INVISIBLE keeps the list's space in the layout, unlike GONE.
		rootView.setVisibility(View.INVISIBLE);
	}

	public void refreshAll()
	{
		// The presenter refreshes first. Every thumbnail cache is then emptied, so rows request
		// and decode their images again.
		presenter.refresh();

		if (downloadedController != null)
		{
			downloadedController.clearThumbnails();
		}

		if (bufferedController != null)
		{
			bufferedController.clearThumbnails();
		}

		if (markedController != null)
		{
			markedController.clearThumbnails();
		}

		if (playlistController != null)
		{
			playlistController.clearCache();
		}
	}
}
