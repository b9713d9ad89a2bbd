/*
 * Builds a BaseMenu dialog from the name input layout, prefilled with defaultName. OK passes the
 * field's text, untrimmed, to onNameEntered.
 */
package com.melberen.viditcam.menu;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.my.carcam.R;

/** Asks for a name, starting from the given one; OK hands it on. */
public abstract class NameInputMenu extends BaseMenu {
	private final String defaultName;
	private EditText input;

	public NameInputMenu(Activity activity, String defaultName) {
		super(activity);
		this.defaultName = defaultName;
		setTitle(R.string.title_name);
		setContentLayout(R.layout.dialog_name_input);
	}

	public abstract void onNameEntered(String name);

	@Override
	protected final void onCreateContent(MenuItemHolder item, View dialogView) {
		// Assigned when show inflates the content, so onConfirm can read it only on a dialog that
		// has been shown.
		input = (EditText) dialogView.findViewById(R.id.editText1);
		input.setText(defaultName);
	}

	@Override
	protected final void onConfirm() {
		onNameEntered(input.getText().toString());
	}
}
