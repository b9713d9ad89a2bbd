/*
 * Immutable pair of a path and an integer index.
 */
package com.melberen.videodb;

public final class PathIndex {

	public final String path;
	public final int index;
	
	public PathIndex(String path, int index) {
		this.path = path;
		this.index = index;
	}
	
}
