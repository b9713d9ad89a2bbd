package com.melberen.viditcam.menu;

import android.app.Activity;

/**
 * A choice among fixed values, labelled by a string array whose entry 0 is its title and entry
 * i + 1 names values[i].
 */
public abstract class ChoiceMenu extends BaseSettingMenu {
	private final int labels;
	private final int[] values;
	private final int current;

	public ChoiceMenu(Activity activity, int labels, int[] values, int current) {
		super(activity);
		this.labels = labels;
		this.values = values;
		this.current = current;
	}

	@Override
	public final void show() {
		String[] list = activity.getResources().getStringArray(labels);
		title = list[0];
		for (int i = 0; i < values.length; i++) {
			addItem(list[i + 1], values[i]);
		}
		setSelection(current);
		super.show();
	}
}
