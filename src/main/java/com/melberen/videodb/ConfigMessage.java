package com.melberen.videodb;

/** The camera's answer to marking a range (insert false) or adding it to a playlist: 0 is done. */
public final class ConfigMessage {
	public final boolean insert;
	public final int result;

	public ConfigMessage(boolean insert, int result) {
		this.insert = insert;
		this.result = result;
	}
}
