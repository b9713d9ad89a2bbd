/*
 * Serves a fixed list of prebuilt page views to a ViewPager. A page's view is added when the page
 * is created and removed when it is destroyed, and the view itself serves as the page's key.
 */
package com.melberen.viditcam.app;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

final
class PageViewAdapter extends PagerAdapter
{
	List<View>	pages;

	public
	PageViewAdapter(List<View> pages)
	{
		this.pages = pages;
	}

	//@override
	public final int getCount()
	{
		return pages.size();
	}

	//@override
	public void destroyItem(View container, int position, Object object)
	{
		ViewPager pager = (ViewPager)container;

		pager.removeView(pages.get(position));
	}

	//@override
	public void finishUpdate(View container)
	{
	}

	//@override
	public Object instantiateItem(View container, int position)
	{
		ViewPager	pager = (ViewPager)container;

		// The view is inserted at child index 0. Returning the same view lets isViewFromObject
		// match pages by identity.
		pager.addView(pages.get(position), 0);

		return pages.get(position);
	}

	//@override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	//@override
	public void restoreState(Parcelable state, ClassLoader loader)
	{
	}

	//@override
	public Parcelable saveState()
	{
		// No pager state is saved, and restoreState ignores anything passed to it.
		return null;
	}

	//@override
	public void startUpdate(View container)
	{
	}
}
