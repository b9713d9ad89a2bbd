/*
 * Runnable posted to the UI thread that casts its context to MediaInfo and delivers it, with the
 * decoded bitmap, to the clip list controller behind the callback.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.videodb.MediaInfo;

final
class DecodedBitmapTask implements Runnable
{
	final ClipDecodeCallback owner;
	private final Object data;
	private final Bitmap	bitmap;

	DecodedBitmapTask(ClipDecodeCallback owner, Object context, Bitmap bitmap)
	{
		this.owner = owner;
		this.data = context;
		this.bitmap = bitmap;
	}

	//@override
	@Override
	public final void run()
	{
		owner.owner.onThumbnailDecoded((MediaInfo)this.data, bitmap);
	}
}
