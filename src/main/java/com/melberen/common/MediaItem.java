package com.melberen.common;

/** An audio file of the phone. */
public final class MediaItem {
	public final String path;
	public final String title;
	public boolean playing;

	public MediaItem(String path, String title) {
		this.path = path;
		this.title = title;
	}
}
