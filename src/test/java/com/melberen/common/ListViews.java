package com.melberen.common;

import java.lang.reflect.Field;

/** Test access to what a VideoListView shows. */
public final class ListViews {
	public static ItemAdapter adapter(VideoListView view) {
		return view.adapter;
	}

	/** The text the list shows instead of rows, when it has no rows or is told to. */
	public static String text(VideoListView view) {
		try {
			Field text = VideoListView.class.getDeclaredField("text");
			text.setAccessible(true);
			return (String) text.get(view);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Row index as the list draws it, joined into one text. */
	public static ItemInfo row(VideoListView view, int index) {
		ItemInfo info = new ItemInfo();
		view.adapter.fillItemInfo(index, info);
		info.prepare();
		return info;
	}
}
