/*
 * Adapter that backs a PictureListView with the presenter's FileList. getView builds or reuses
 * cells through a PictureViewHolder and shows whatever bitmap is cached for each path. drawPicture
 * takes JPEG bytes for a path and decodes them only if the cache still has an entry for it. The
 * result returns through PictureLoadCallback and PictureUpdateTask on the UI thread, which caches
 * it and updates the visible cell. setListView must run before getView builds a new cell and
 * before drawPicture, since both read listView.
 */
package com.melberen.viditcam.app;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.my.carcam.R;
import com.melberen.common.CacheEntry;
import com.melberen.common.Dimens;
import com.melberen.common.ImageCache;
import com.melberen.common.PictureListView;
import com.melberen.videodb.DecodeCallback;
import com.melberen.videodb.FileList;
import com.melberen.videodb.ImageDecoderThread;
import com.melberen.videodb.PathIndex;
import com.melberen.videodb.VdbPresenter;

public final class PictureListAdapter extends BaseAdapter {

	/**
	 * The file list is fetched from the presenter's settings once. The cache reads listView for
	 * its window, so setListView must run before it is refreshed.
	 */
	public PictureListAdapter(BaseCameraActivity act, VdbPresenter src) {
		this.activity = act;
		this.clipSource = src;
		this.clipSet = src.getSettings();
		this.bitmapCache = new PictureCache(this);
	}

	public final void setListView(PictureListView listView) {
		this.listView = listView;
		// Each draw of the list refreshes the bitmap cache through PictureListCallback.
		this.listView.setDrawListener(new PictureListCallback(this));
		this.listView.setAdapter(this);
		this.listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public final int getCount() {
		return clipSet.size();
	}

	@Override
	public final PathIndex getItem(int position) {
		return clipSet.get(position);
	}

	/**
	 * Same lookup as getItem; PictureCache calls this one.
	 */
	public final PathIndex getClip(int position) {
		return clipSet.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PictureViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the XML root's layout params are not applied; they are
			// set explicitly below.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_picture, null);

			holder = new PictureViewHolder();

			holder.image = (ImageView) convertView.findViewById(R.id.imageView1);

			convertView.setTag(holder);

			final int scrWidth = Dimens.getScreenWidth(activity);
			// Cell height is two thirds of the screen width spread over the columns, e.g. 1080 px
			// and 3 columns give 1080*2/3/3 = 240.
			final int colWidth = scrWidth * 2 / 3 / listView.getNumColumns();

			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, colWidth));
		} else {
			holder = (PictureViewHolder) convertView.getTag();
		}

		PathIndex pi = clipSet.get(position);
		// A missing PathIndex passes null to the ImageView, which clears the image.
		Bitmap b = pi != null ? this.bitmapCache.get(pi.path) : null;
		holder.image.setImageBitmap(b);
		holder.position = position;

		return convertView;
	}

	/**
	 * Every picture is decoded to the size of the first child's image, and nothing is decoded
	 * while the list has no children.
	 */
	public final void drawPicture(ImageDecoderThread decoder, String path, byte[] jpegData) {
		CacheEntry<String, Bitmap, PathIndex> entry = this.bitmapCache.getEntry(path);
		// Without a cache entry for this path the bytes are dropped undecoded.
		if (entry != null) {
			// decode data to bitmap
			final View view = this.listView.getChildAt(0);
			if (view != null) {
				final PictureViewHolder holder = (PictureViewHolder) view.getTag();
				// The path is the request object, which PictureUpdateTask casts back to a String.
				decoder.decode(jpegData, holder.image.getWidth(), holder.image.getHeight(), path, decodeCallback);
			}
		}
	}

	/**
	 * One callback shared by all decodes; it posts results to the UI thread.
	 */
	private final DecodeCallback decodeCallback = new PictureLoadCallback(this);

	public static void reset() {
	}

	private AdapterView.OnItemClickListener itemClickListener = new NoOpItemClickListener(this);

	final FileList clipSet;
	final VdbPresenter clipSource;
	final BaseCameraActivity activity;
	/**
	 * Keyed by path. PictureListCallback refreshes it on each draw and PictureUpdateTask fills it.
	 */
	ImageCache<String, Bitmap, PathIndex> bitmapCache;
	/**
	 * Null until setListView runs.
	 */
	PictureListView listView;
}
