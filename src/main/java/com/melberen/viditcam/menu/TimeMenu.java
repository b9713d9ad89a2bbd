package com.melberen.viditcam.menu;

import android.app.Activity;

import com.my.carcam.R;

import java.util.TimeZone;

/** Sets the camera's clock to the phone's: OK hands on the time and the zone offset, in ms. */
public abstract class TimeMenu extends BaseMenu {
	public TimeMenu(Activity activity) {
		super(activity);
		setTitle(R.string.title_time);
		setMessageId(R.string.msg_sync_time);
	}

	public abstract void onTimeChanged(long deltaTime, int timeZone);

	@Override
	protected final void onConfirm() {
		long now = System.currentTimeMillis();
		onTimeChanged(now, TimeZone.getDefault().getOffset(now));
	}
}
