package com.melberen.common.android;

/** Told which page the pager now shows. */
public interface OnPageSelectedListener {
	void onPageSelected(int index);
}
