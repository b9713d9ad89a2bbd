/*
 * Page renderer the slide view uses to draw the strip, mostly forwarding to the panel. Pages come
 * from the panel's bitmap cache keyed by itemAt, so a page is null until its thumbnail is in the
 * cache. drawPage adds extras in the page rectangle: in clip mode a fade over the part of the last
 * slide past the clip's end, and in playlist mode a green border around the current entry. The
 * drawable and paint are created on first use and kept on the panel.
 */
package com.melberen.viditcam.app.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.my.carcam.R;
import com.melberen.videodb.PageRenderer;
import com.melberen.videodb.ThumbnailLayout;

final class ViewerRendererCallback implements PageRenderer {
	final PlaybackPanel owner;

	ViewerRendererCallback(PlaybackPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void recycle()
    {
        owner.onSlideStart();
    }

	@Override
	public final void invalidate()
    {
        owner.onStop();
    }

	@Override
    public final void clearCache() {
        // Clearing the strip's cache maps to refresh on the panel's image cache.
        owner.bitmapCache.refresh();
    }

	@Override
    public final Bitmap getPage(final int slideIndex) {
        // Returns null when the slide has no key or its thumbnail is not cached yet.
        return (Bitmap)owner.bitmapCache.get(owner.itemAt(slideIndex));
    }

	@Override
    public final void drawPage(final int index, final Canvas canvas, final Rect rect, final Bitmap bitmap) {
        if (owner.session.hasClip()) {
            if (bitmap != null && index >= 0) {
                final ThumbnailLayout frameSize = owner.slideView.getLayout();
                final int totalWidth = owner.slideView.getContentWidth();
                // A slide overruns when its right edge passes the content width. With 100 px
                // frames, a width of 252 and index 2, 300 > 252, so the fade starts 52 px into the
                // slide and runs to its right edge.
                if ((index + 1) * frameSize.width > totalWidth) {
                    if (owner.fadeClipDrawable == null) {
                        owner.fadeClipDrawable = owner.activity.getResources().getDrawable(R.drawable.fade_clip);
                    }
                    owner.fadeClipDrawable.setBounds(rect.left + (totalWidth - index * frameSize.width), rect.top + frameSize.top, rect.right, rect.top + frameSize.top + frameSize.imageHeight);
                    owner.fadeClipDrawable.draw(canvas);
                }
            }
        } else if (owner.session.hasPlaylistItem()) {
            // The border marks only a valid index that matches the slide under the current strip
            // position.
            if (owner.session.playlistItem.isValidIndex(index) && index == owner.slideView.getCurrentSlide(owner.session.playlistItem.count)) {
                if (owner.strokePaint == null) {
                    (owner.strokePaint = new Paint()).setStyle(Paint.Style.STROKE);
                    owner.strokePaint.setColor(Color.rgb(115, 187, 12));
                    owner.strokePaint.setStrokeWidth(5.0f);
                }
                canvas.drawRect(rect, owner.strokePaint);
            }
        }
    }

	@Override
    public final boolean isLoading() {
        // Reports loading only in playlist mode.
        return owner.session.hasPlaylistItem();
    }

	@Override
    public final void prefetchPage(final int slideIndex) {
        // Prefetching a page hides the save button and reports that slide to onSlideChanged.
        owner.hideSaveButton();
        owner.onSlideChanged(slideIndex);
    }
}
