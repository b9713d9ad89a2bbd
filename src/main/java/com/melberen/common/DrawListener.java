package com.melberen.common;

/** Told each time a list draws. */
public interface DrawListener {
	void onDraw();
}
