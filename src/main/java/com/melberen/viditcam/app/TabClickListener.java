/*
 * Maps a click on one of the four tab buttons to a tab number, 0 to 3, and asks the group to
 * select that tab.
 */
package com.melberen.viditcam.app;

import android.view.View;

import com.my.carcam.R;

final
class TabClickListener implements View.OnClickListener
{
	final VideoListGroup owner;

	TabClickListener(VideoListGroup owner)
	{
		this.owner = owner;
	}

	//@override
	public final void onClick(View view)
	{
		final int 	oldCurrentTab = owner.currentTab;
		final int 	id = view.getId();

		if (id == R.id.btnMarked)
		{
			owner.currentTab = 1;
		}
		else
		if (id == R.id.btnPlaylists)
		{
			owner.currentTab = 3;
		}
		else
		if (id == R.id.btnPicture)
		{
			owner.currentTab = 2;
		}
		else
		if (id == R.id.btnBuffered)
		{
			owner.currentTab = 0;
		}
		else
		{
			// Clicks from any other view leave the current tab unchanged.
			return;
		}

		// Passing false makes selectTab move the pager to the new tab as well.
		owner.selectTab(false, oldCurrentTab);
	}
}
