/*
 * Receives bitmaps decoded off the UI thread and hands each one, with its request context, to the
 * owning clip list on the UI thread.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.videodb.DecodeCallback;

final 
class ClipDecodeCallback implements DecodeCallback
{
	final ClipListController owner;

	ClipDecodeCallback(ClipListController owner)
	{
	    this.owner = owner;
	}

	//@override
	@Override
	public final void onDecoded(Bitmap bitmap, Object context)
	{
	    owner.activity.runOnUiThread(new DecodedBitmapTask(this, context, bitmap));
	}
}
