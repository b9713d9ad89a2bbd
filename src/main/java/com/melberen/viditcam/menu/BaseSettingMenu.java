package com.melberen.viditcam.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * A single choice among labelled values. A tap picks a value; without needConfirm it closes the
 * menu, with needConfirm OK (onConfirm) takes the pick.
 */
public abstract class BaseSettingMenu extends BaseMenu {
	private final ArrayList<String> labels = new ArrayList<String>();
	private final ArrayList<Integer> values = new ArrayList<Integer>();
	private int selection = -1;
	protected boolean needConfirm;

	public BaseSettingMenu(android.app.Activity activity) {
		super(activity);
		setButtons(4);
	}

	protected abstract void onItemSelected(int value);

	public final void addItem(String label, int value) {
		labels.add(label);
		values.add(value);
	}

	/** Marks the row of this value; a value with no row marks none. */
	public final void setSelection(int value) {
		selection = value;
	}

	@Override
	final void build(AlertDialog.Builder builder) {
		builder.setSingleChoiceItems(labels.toArray(new String[0]), values.indexOf(selection),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selection = values.get(which);
						onItemSelected(selection);
						if (!needConfirm) {
							close();
						}
					}
				});
	}
}
