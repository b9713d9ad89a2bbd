package com.melberen.common;

/** The rows of a VideoListView. */
public interface ItemAdapter {
	/** The list drew itself: load what its visible rows need. */
	void onRefresh();

	/** A row was tapped at this offset within it. */
	void onDrawItem(int index, int offset, int rowHeight);

	/** Fills the shared holder with one row. */
	void fillItemInfo(int index, ItemInfo info);

	int getItemCount();

	/** The selection anchor moved to this offset within a row. */
	void onPrefetch(int index, int offset, int rowHeight);
}
