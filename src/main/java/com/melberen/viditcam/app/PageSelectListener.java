/*
 * Turns a page swiped to in the pager into a tab number and asks the group to update the tabs. It
 * passes true so selectTab does not move the pager again.
 */
package com.melberen.viditcam.app;

import android.support.v4.view.ViewPager;

final
class PageSelectListener
	extends ViewPager.SimpleOnPageChangeListener
{
	final VideoListGroup owner;

	PageSelectListener(VideoListGroup vlg)
	{
		this.owner = vlg;
	}

	@Override
	public final void onPageSelected(int index)
	{
		int oldCurrentTab = owner.currentTab;

		// without the picture page, page 2 shows the playlists
		if (index == 2 && !owner.enabled)
		{
			index = 3;
		}

		owner.currentTab = index;

		owner.selectTab(true, oldCurrentTab);
	}
}
