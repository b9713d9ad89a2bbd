/*
 * Builds the player's popup once, at construction: a vertical column of five buttons that share
 * one click listener. The popup is shown below an anchor on each call to show.
 */
package com.melberen.viditcam.menu;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.my.carcam.R;
import com.melberen.viditcam.app.BaseCameraActivity;
import com.melberen.viditcam.app.PlaybackController;

/**
 * The player's menu: previous and next clip of a playlist (0, 1), the clip again (2), background
 * audio on or off (3), and more (4).
 */
public abstract class PlaybackMenu {
	final PlaybackController controller;
	final PopupWindow popup;

	public PlaybackMenu(BaseCameraActivity activity, PlaybackController controller) {
		this.controller = controller;
		int[] labels = { R.string.label_previous, R.string.label_next, R.string.label_replay, R.string.label_audio_mix,
				R.string.label_more };
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		CameraMenuClickListener listener = new CameraMenuClickListener(this);
		for (int i = 0; i < labels.length; i++) {
			Button item = new Button(activity);
			item.setText(labels[i]);
			// Each button's tag is its index in labels, 0 to 4. Since all the buttons share one
			// listener, the tag is what tells the rows apart.
			item.setTag(i);
			item.setOnClickListener(listener);
			content.addView(item);
		}
		// The column is measured before createPopup, so its natural size, taken from its five
		// buttons, is already known.
		content.measure(0, 0);
		popup = activity.createPopup(content);
	}

	public abstract void showMore();

	public final void show(View anchor) {
		popup.showAsDropDown(anchor);
	}
}
