package com.melberen.videodb;

/**
 * Where things go on one slide of the strip: the slide is width x height, its picture
 * imageWidth x imageHeight at (left, top); a graph stands on baseline, graphHeight at most.
 */
public final class ThumbnailLayout {
	public int width;
	public int height;
	public int left;
	public int top;
	public int imageWidth;
	public int imageHeight;
	public int baseline;
	public int graphHeight;
}
