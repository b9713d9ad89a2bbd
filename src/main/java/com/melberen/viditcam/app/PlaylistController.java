/*
 * Playlist list controller that forwards every playlist thumbnail it is given to the owning group,
 * which decides how to show it.
 */
package com.melberen.viditcam.app;

import android.graphics.Bitmap;

import com.melberen.videodb.Playlist;
import com.melberen.videodb.VdbPresenter;

final
class PlaylistController extends VideoListController
{
	final VideoListGroup owner;

	public PlaylistController(VideoListGroup owner, BaseCameraActivity base, VdbPresenter presenter)
	{
		super(base, presenter);

		this.owner = owner;
	}

	final
	//@override
	void drawThumbnail(Playlist playlist, Bitmap bitmap)
	{
		owner.onPlaylistThumbnail(bitmap, playlist);
	}
}
