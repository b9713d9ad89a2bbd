/*
 * Image cache of strip thumbnails whose window runs from the slide view's first to its last
 * visible slide, with keys taken from the panel's itemAt. reloadAt fetches no bitmap itself: it
 * sends an asynchronous media request for the slide and returns the clip or playlist as the
 * entry's value. The decoded thumbnail arrives later through requestFrame and onFrameLoaded.
 * release does nothing.
 */
package com.melberen.viditcam.app.player;

import android.graphics.Bitmap;

import com.melberen.common.CacheEntry;
import com.melberen.common.ImageCache;
import com.melberen.videodb.Clip;
import com.melberen.videodb.MediaInfo;
import com.melberen.viditcam.app.PlaybackController;

final class ThumbnailAdapter extends ImageCache<Object, Bitmap, Object> {
	final PlaybackPanel owner;

	ThumbnailAdapter(PlaybackPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void release(CacheEntry<Object, Bitmap, Object> entry) {
	}

	@Override
	public final Object reloadAt(final int slideIndex)
    {
        if (slideIndex >= 0) {
            if (owner.session.hasClip()) {
                // Slide count is the duration divided by segmentMs, rounded up, so a 75000 ms clip
                // has 3 slides; indexes past it send nothing.
                int count = (owner.session.clip.durationMs + owner.segmentMs - 1) / owner.segmentMs;
                if (slideIndex < count) {
                    int offsetMs = slideIndex * owner.segmentMs;
                    int mode = 0;
                    // Bit 4 adds a clip-data request covering segmentMs from the same time,
                    // alongside the frame request.
                    if (owner.useSecondStream) {
                        mode |= 4;
                    }
                    PlaybackController session = owner.session;
                    int width = owner.slideView.getImageWidth();
                    int height = owner.slideView.getImageHeight();
                    if (offsetMs > session.clip.durationMs - 1) {
                        offsetMs = session.clip.durationMs - 1;
                    }
                    long timeMs = session.clip.getStartTime() + offsetMs;
                    MediaInfo request = new MediaInfo(session.clip, timeMs, 1, false);
                    session.clips.getPlayer().sendMediaRequest(session.clip, request, width, height);
                    if ((mode & 4) != 0) {
                        session.clips.getPlayer().sendClipData(session.clip.getFilePath(), session.clip.clipKey, timeMs, owner.segmentMs, 2, false);
                    }
                }
                // Returns the clip even when the index is past the last slide and no request was
                // sent.
                return owner.session.clip;
            }
            if (owner.session.hasPlaylistItem()) {
                PlaybackController session = owner.session;
                int width = owner.slideView.getImageWidth();
                int height = owner.slideView.getImageHeight();
                // In playlist mode each slide is one entry, and its frame is requested at the
                // entry's start time.
                Clip clip = session.playlistItem.entryAt(slideIndex);
                if (clip != null) {
                    MediaInfo request = new MediaInfo(clip, clip.getStartTime(), 1, false);
                    session.clips.getPlayer().sendMediaRequest(clip, request, width, height);
                }
                return owner.session.playlistItem;
            }
        }
        // Returns null for a negative index or when nothing is loaded.
        return null;
    }

	@Override
	public final int getStart() {
		return owner.slideView.getFirstVisibleSlide();
	}

	@Override
	public final int getEnd() {
		return owner.slideView.getLastVisibleSlide();
	}

	@Override
	public final Object keyAt(final int i)
    {
        return owner.itemAt(i);
    }
}
