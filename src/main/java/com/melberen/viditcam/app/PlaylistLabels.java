/*
 * Builds list texts from string resources. Each resource is loaded once into a static field on
 * first use and reused afterwards, so later calls never read the Context passed in.
 */
package com.melberen.viditcam.app;

import android.content.Context;

import com.my.carcam.R;
import com.melberen.videodb.Playlist;

public final class PlaylistLabels {

	private static String emptyText;
	private static String playlistText;
	private static String clipCountText;

	public static String getEmptyListText(Context context) {
		if (emptyText == null) {
			emptyText = context.getResources().getString(R.string.info_empty_list);
		}
		return emptyText;
	}

	public static String getPlaylistLabel(Context context, int playlistIndex) {
		if (playlistText == null) {
			playlistText = context.getResources().getString(R.string.sel_playlist);
		}
		// The index is zero-based, so 0 gives the resource text followed by " 1".
		return playlistText + " " + Integer.toString(playlistIndex + 1);
	}

	public static String getClipCountText(Context context, Playlist cs) {
		if (clipCountText == null) {
			clipCountText = context.getResources().getString(R.string.info_num_clips);
		}
		return clipCountText + cs.count;
	}
}
