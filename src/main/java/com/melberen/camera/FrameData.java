/*
 * Queue item holding one preview frame for the decoder: the frame's byte array by reference, its
 * full size, and the crop rectangle copied into plain ints.
 */
package com.melberen.camera;

import android.graphics.Rect;

import com.melberen.common.QueueItem;

final class FrameData extends QueueItem {
	byte[] data;
	int dataWidth;
	int dataHeight;
	int left;
	int top;
	int width;
	int height;

	public FrameData(byte[] data, int dataWidth, int dataHeight, Rect crop) {
		this.data = data;
		this.dataWidth = dataWidth;
		this.dataHeight = dataHeight;
		this.left = crop.left;
		this.top = crop.top;
		this.width = crop.width();
		this.height = crop.height();
	}

	@Override
	public final void recycle() {
		// NO-OP
	}
}
