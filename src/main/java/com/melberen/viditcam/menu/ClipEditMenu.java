/*
 * Each call to show builds a one-button popup below the anchor. Pressing the button dismisses the
 * popup and then calls onEditSelected.
 */
package com.melberen.viditcam.menu;

import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.my.carcam.R;
import com.melberen.viditcam.app.BaseCameraActivity;
import com.melberen.viditcam.app.PlaybackController;

/** The edit button's popup: its one item picks the download's background audio. */
public abstract class ClipEditMenu {
	private final BaseCameraActivity activity;

	public ClipEditMenu(BaseCameraActivity activity, PlaybackController state) {
		this.activity = activity;
	}

	public abstract void onEditSelected();

	public final void show(View anchor) {
		Button item = new Button(activity);
		item.setText(R.string.label_background_audio);
		// The button is measured with unspecified sizes, so its natural size is known before the
		// popup is made from it.
		item.measure(0, 0);
		final PopupWindow popup = activity.createPopup(item);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				onEditSelected();
			}
		});
		popup.showAsDropDown(anchor);
	}
}
