/*
 * Row view tag caching the cell's ImageView and its list position.
 */
package com.melberen.viditcam.app;

import android.widget.ImageView;

final class PictureViewHolder {
	public ImageView image;
	public int position;
}
