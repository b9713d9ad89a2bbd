/*
 * Mutable holder of a name and a path string.
 */
package com.melberen.viditcam.app;

public final class StringPair {
	public String name;
	public String path;
}
