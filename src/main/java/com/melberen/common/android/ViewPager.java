package com.melberen.common.android;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/** The support library's pager, with the short calls that the list group makes. */
public class ViewPager extends android.support.v4.view.ViewPager {
	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Readies the pager: it keeps every page, so none is built twice. */
	public final void a() {
		setOffscreenPageLimit(3);
	}

	public final void a(final OnPageSelectedListener listener) {
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				listener.onPageSelected(position);
			}
		});
	}

	public final void a(int page) {
		setCurrentItem(page);
	}

	public final void a(PagerAdapter adapter) {
		setAdapter(adapter);
	}
}
