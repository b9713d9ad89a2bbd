package com.melberen.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One row as the list draws it: a picture and three lines of text, each with an optional side
 * text. The list reuses one holder for every row: prepare joins the lines into text, release
 * empties it all again.
 */
public final class ItemInfo {
	public Bitmap bitmap;
	public Drawable drawable;
	public boolean highlighted;
	public int highlightColor;
	public final StringBuilder text = new StringBuilder();
	private final String[] lines = new String[3];
	private final String[] sideTexts = new String[3];

	public void setLine(int line, String value) {
		lines[line] = value;
	}

	public void setSideText(int line, String value) {
		sideTexts[line] = value;
	}

	public void prepare() {
		text.setLength(0);
		for (int i = 0; i < lines.length; i++) {
			if (i > 0) {
				text.append('\n');
			}
			if (lines[i] != null) {
				text.append(lines[i]);
			}
			if (sideTexts[i] != null) {
				text.append("   ").append(sideTexts[i]);
			}
		}
	}

	public void release() {
		bitmap = null;
		drawable = null;
		highlighted = false;
		text.setLength(0);
		for (int i = 0; i < lines.length; i++) {
			lines[i] = null;
			sideTexts[i] = null;
		}
	}
}
