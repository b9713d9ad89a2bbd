/*
 * Clip list controller for one clip set whose only added behaviour is forwarding thumbnails, with
 * position and request id, to the owning group. The clip set id goes straight to the base class.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.videodb.Clip;
import com.melberen.videodb.VdbPresenter;

final
class SourceClipController extends ClipListController
{
	final VideoListGroup owner;

    public SourceClipController(VideoListGroup owner, BaseCameraActivity base, VdbPresenter presenter, int clipId)
    {
        super(base, presenter, clipId);

		this.owner = owner;
    }

	final
	//@override
    void onThumbnail(int position, int requestId, Clip clip, Bitmap b)
    {
		owner.onClipThumbnail(b, clip, position, requestId);
    }
}
