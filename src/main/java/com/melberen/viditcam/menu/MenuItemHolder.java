package com.melberen.viditcam.menu;

/** Handed to onCreateContent with the dialog's content; init readies it for use. */
public final class MenuItemHolder {
	boolean ready;

	public void init() {
		ready = true;
	}
}
