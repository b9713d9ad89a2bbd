/*
 * Drives the playback picture and the thumbnail strip for whichever the session holds: one clip or
 * one playlist. In clip mode each strip slide covers segmentMs of the clip; in playlist mode each
 * slide is one playlist entry, so every position-to-time conversion branches on hasClip and
 * hasPlaylistItem. Thumbnails follow a loop: the ThumbnailAdapter cache requests frames,
 * requestFrame decodes the returned JPEG through frameCallback, and onFrameLoaded or
 * onSlideUpdated draws the result into a cache entry and redraws that slide. showBitmap, reached
 * through showFrame or showSlideFrame, must run before anything touches bitmapCache; subclasses
 * supply the pause, seek, slide and frame reactions.
 */
package com.melberen.viditcam.app.player;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.carcam.R;
import com.melberen.common.AnimationItem;
import com.melberen.common.AnimationTask;
import com.melberen.common.BitmapView;
import com.melberen.common.CacheEntry;
import com.melberen.common.ImageCache;
import com.melberen.videodb.Clip;
import com.melberen.videodb.ClipStore;
import com.melberen.videodb.DecodeCallback;
import com.melberen.videodb.FrameBuffer;
import com.melberen.videodb.ImageDecoderThread;
import com.melberen.videodb.MediaInfo;
import com.melberen.videodb.Playlist;
import com.melberen.videodb.PlaylistList;
import com.melberen.videodb.ThumbnailLayout;
import com.melberen.videodb.SlideView;
import com.melberen.viditcam.app.BaseCameraActivity;
import com.melberen.viditcam.app.PlaybackController;

public abstract class PlaybackPanel
{
    final BaseCameraActivity activity;

    private final ControlPanel controls;
    final PlaybackController session;

    /**
     * When true, thumbnail requests for a clip also send a clip-data request, because
     * ThumbnailAdapter sets mode bit 4.
     */
    final boolean useSecondStream;

    BitmapView bitmapView;
    SlideView slideView;
    /**
     * Null until showBitmap creates a fresh ThumbnailAdapter; each new strip replaces it rather
     * than clearing it.
     */
    ImageCache<Object, Bitmap, Object> bitmapCache;
    private OverlayRenderer bitmapLoader;
    TextView timeText;
    private Button saveButton;
    private ProgressBar loadingBar;

    /**
     * Scratch slot used only inside getCurrentTimeMs, which sets it back to null before returning.
     */
    private Clip pendingSlide;

    /**
     * Milliseconds one strip slide stands for in clip mode; one slide width in pixels maps to this
     * span.
     */
    final int segmentMs = 30 * 1000;

    // Thumbnail

    Drawable fadeClipDrawable;

    /**
     * strokePaint and fadeClipDrawable are created lazily by ViewerRendererCallback.drawPage and
     * reused on every later draw.
     */
    Paint strokePaint;

    public PlaybackPanel(BaseCameraActivity activity, View picturePanel, View stripPanel, PlaybackController session, boolean useSecondStream, ControlPanel controls)
    {
        this.activity = activity;
        this.session = session;
        this.useSecondStream = useSecondStream;
        this.controls = controls;
        bitmapView = (BitmapView) picturePanel.findViewById(R.id.bitmapView1);
        bitmapView.setListener(new ViewerEventListener(this));
        loadingBar = (ProgressBar) picturePanel.findViewById(R.id.progressBar2);
        saveButton = (Button) picturePanel.findViewById(R.id.btnSave);
        // Measured up front with UNSPECIFIED specs so that centerInParent can read a measured size
        // before the view has been laid out; timeText is measured the same way.
        saveButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        saveButton.setOnClickListener(new SaveClickListener(this));
        timeText = (TextView) picturePanel.findViewById(R.id.textView4);
        timeText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        slideView = (SlideView) stripPanel.findViewById(R.id.slideView1);
        ThumbnailLayout frameSize = slideView.getLayout();
        // Overlay renderer sized to the strip layout's image width; onFrameLoaded and
        // onSlideUpdated use it to paint into cache entries.
        bitmapLoader = new OverlayRenderer(activity, frameSize.imageWidth);
    }

    /**
     * Maps a strip position in clip mode to a stream time: the clip start (getStartTime()) plus the
     * proportional offset. With 100 px slides, position 250 gives 250*30000/100 = 75000 ms past
     * the start. The long cast keeps index*segmentMs from overflowing int.
     */
    private long indexToTimeMs(final int index)
    {
        return session.clip.getStartTime() + (long) index * segmentMs / slideView.getSlideWidth();
    }

    /**
     * Strip content width in pixels for a whole clip: the duration scaled by slideWidth per
     * segmentMs, plus 2. A 75000 ms clip with 100 px slides gives 250 + 2 = 252.
     */
    private int slideWidthPx(Clip clip)
    {
        return (int)((long)clip.durationMs * slideView.getSlideWidth() / segmentMs) + 2;
    }

    /**
     * Turns a strip position into playlist time in ms. It finds the slide under the position,
     * clamps it to the entry range, sums the durations of earlier entries and adds the in-slide
     * offset scaled to that entry's duration. Entries of 10000 and 20000 ms with 100 px slides, at
     * 50 px into slide 1, give 10000 + 50*20000/100 = 20000. An empty playlist returns -1.
     */
    private int slideIndexToPixel(final int slideIndex)
    {
        final int count = session.playlistItem.count;
        if (count == 0) return -1;
        int index = slideView.getSlideAt(slideIndex);
        if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        int px = 0;
        for (int i = 0; i < index; i++) {
            Clip clip = session.playlistItem.entryAt(i);
            px += clip.durationMs;
        }
        Clip clip = session.playlistItem.entryAt(index);
        return slideView.getSlideOffset(index) * clip.durationMs / slideView.getSlideWidth() + px;
    }

    /**
     * Clip mode gives the offset from the clip start, without getStartTime(). Playlist mode gives the
     * playlist time. With nothing loaded the result is 0.
     */
    private long pixelToTimeMs(int pixel)
    {
        if (session.hasClip()) {
            return pixel * (long) segmentMs / slideView.getSlideWidth();
        } else if (session.hasPlaylistItem()) {
            return slideIndexToPixel(pixel);
        } else {
            return 0;
        }
    }

    /**
     * Cache key for a slide. In clip mode it is the slide index itself, as an Integer, or null
     * when the index is negative; in playlist mode it is the entry's clipKey, or null when there
     * is no entry; it is null when nothing is loaded. ThumbnailAdapter.keyAt and the renderer use
     * these same keys.
     */
    final Object itemAt(final int i)
    {
        if (session.hasClip()) {
            if (i < 0) return null;
            return i;
        } else if (session.hasPlaylistItem()) {
            Clip clip = session.playlistItem.entryAt(i);
            if (clip == null) return null;
            return clip.clipKey;
        }
        return null;
    }

    final void hideSaveButton()
    {
        if (saveButton.getVisibility() == View.VISIBLE) {
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only playlist mode resizes the strip, to one slide width per entry; clip mode keeps the
     * width set by showBitmap.
     */
    private void syncSlideWidth()
    {
        if (session.hasPlaylistItem()) {
            int width = session.playlistItem.count * slideView.getSlideWidth();
            slideView.setContentWidth(width);
        }
    }

    /**
     * Centres an already measured view in the bitmap view's visible rectangle, clipped to the
     * parent's bounds, by writing its margins and a fixed size; its layout params must be
     * MarginLayoutParams. A visible area from 0 to 1000 px and a 200 px view give a leftMargin of
     * 400.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@SuppressWarnings("deprecation")
	final void centerInParent(View view)
    {
        View parent = (View) view.getParent();
        Rect rect = bitmapView.getVisibleRect();
        int x0 = rect.left; if (x0 < 0) x0 = 0;
        int y0 = rect.top; if (y0 < 0) y0 = 0;
        int x1 = rect.right; if (x1 > parent.getWidth()) x1 = parent.getWidth();
        int y1 = rect.bottom; if (y1 > parent.getHeight()) y1 = parent.getHeight();
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        mlp.leftMargin = x0 + (x1 - x0 - w) / 2;
        mlp.topMargin = y0 + (y1 - y0 - h) / 2;
        // On API 17 and above the start margin copies the left margin, because layouts there can
        // resolve the start margin instead of the left one.
        if (Build.VERSION.SDK_INT >= 17) mlp.setMarginStart(mlp.leftMargin);
        mlp.width = w;
        mlp.height = h;
        view.setLayoutParams(mlp);
    }

    public final void hideLoading() {
    	loadingBar.setVisibility(View.GONE);
    }
    
    /**
     * Starts playback at the strip position: clip mode plays the clip from the mapped stream time,
     * and playlist mode plays the playlist from the mapped playlist time. Stream 1 is chosen only
     * when repeat is set and the clip, or the first playlist entry, has an available second
     * segment. Returns false for an empty playlist or when nothing is loaded.
     */
    public final boolean playFromCurrent() {
    	boolean bRet = true;
        // Stops the scroll first so that a running fling does not move the position read next.
        slideView.stopScroll();
        final int j = slideView.getPosition();
        if (session.hasClip()) {
            final long timeMs = indexToTimeMs(j);
            final int stream = session.repeat && session.clip.segments.length > 1 && session.clip.segments[1].isAvailable() ? 1 : 0;
            session.clips.getPlayer().requestPlayback(session.playlistType, session.clip, stream, timeMs, session.clip.durationMs);
        } else if (session.hasPlaylistItem()) {
            final int i = slideIndexToPixel(j);
            if (i >= 0) {
                Clip first;
                final int stream;
                if (session.repeat && (first = session.playlistItem.entryAt(0)).segments.length > 1 && first.segments[1].isAvailable()) {
                    stream = 1;
                } else {
                    stream = 0;
                }
                session.clips.getPlayer().requestPlaylistPlayback(session.playlistType, session.playlistItem.id, i, stream, session.started);
            } else {
            	bRet = false;
            }
        } else {
        	bRet = false;
        }
        return bRet;
    }

    /**
     * Clip mode loops only a non-empty selection, one whose end is past its start, converted to
     * stream times; playlist mode loops the whole playlist.
     */
    public final void loopRange()
    {
        if (session.hasClip()) {
            int b = slideView.getSelectionStart();
            int e = slideView.getSelectionEnd();
            if (e > b) {
                long bMs = indexToTimeMs(b);
                long eMs = indexToTimeMs(e);
                session.sendProgress(bMs, eMs, true);
            }
        } else if (session.hasPlaylistItem()) {
            session.sendPlaylist(true);
        }
    }

    public final void releaseResources()
    {
        slideView.stopScroll();
        hideHint();
    }

    public final void showBitmapView()
    {
        bitmapView.setVisibility(View.VISIBLE);
    }

    public final void refreshAfterLayout()
    {
        onSlideChanged(slideView.getPosition());
        if (!session.clipValid) {
            bitmapView.setVisibility(View.VISIBLE);
        }
    }

    public final void onLoadingDone()
    {
        hideSaveButton();
    }

    public final void onHideRequest()
    {
        hideSaveButton();
    }

    /**
     * A negative slot marks the selected range on the clip. Otherwise the slot indexes the
     * clip-set list's playlists and the range is added to that playlist. Returns false when the
     * list is missing or the slot is out of range. Both times come from indexToTimeMs, which reads
     * session.clip.
     */
    public final boolean exportRange(final int slot)
    {
        final long tS = indexToTimeMs(slideView.getSelectionStart());
        final long tE = indexToTimeMs(slideView.getSelectionEnd());
        if (slot < 0) {
            session.clips.getPlayer().markClip(session.clip, tS, tE);
            return true;
        }
        PlaylistList list = session.clips.getClipSetList();
        if (list != null) {
            if (slot < list.playlists.size()) {
                Playlist playlist = list.playlists.get(slot);
                session.clips.getPlayer().addToPlaylist(session.clip.clipKey, tS, tE, playlist.id);
                return true;
            }
        }
        return false;
    }

    public final void refreshLoading()
    {
        layoutLoading(false);
        if (saveButton.getVisibility() == View.VISIBLE) {
            centerInParent(saveButton);
        }
    }

    public final void onResumeSync()
    {
        syncSlideWidth();
    }

    public final void onSuspend()
    {
        syncSlideWidth();
    }

    /**
     * During a configuration change the cache and the shown frame are kept. Otherwise the cache is
     * cleared and the frame is emptied through a null info, which showFrameForItem always accepts.
     */
    public final void onStopPlayback()
    {
        if (!activity.isConfigChanging()) {
            bitmapCache.clear();
            showFrameForItem(null, null);
        }
    }

    public final void onDismiss()
    {
        hideSaveButton();
        hideHint();
    }

    public abstract void onPause();

    public abstract void onSeek(final int time);

    public abstract void onSlideChanged(final int index);

    /**
     * Re-centres the loading spinner when asked to show it or when it is already visible, sized to
     * the loading7 drawable plus the background's padding. Showing it also hides the save button;
     * passing false only re-centres and never hides it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@SuppressWarnings("deprecation")
	public final void layoutLoading(boolean visible)
    {
        if (visible || (loadingBar.getVisibility() == View.VISIBLE)) {
            View parent = (View) loadingBar.getParent();
            Rect rect = bitmapView.getVisibleRect();
            int x0 = rect.left; if (x0 < 0) x0 = 0;
            int y0 = rect.top; if (y0 < 0) y0 = 0;
            int x1 = rect.right; if (x1 > parent.getWidth()) x1 = parent.getWidth();
            int y1 = rect.bottom; if (y1 > parent.getHeight()) y1 = parent.getHeight();
            Rect bounds = new Rect();
            loadingBar.getBackground().getPadding(bounds);
            Drawable dr = activity.getResources().getDrawable(R.drawable.loading7);
            int w = dr.getIntrinsicWidth() + bounds.left + bounds.right;
            int h = dr.getIntrinsicHeight() + bounds.top + bounds.bottom;
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)loadingBar.getLayoutParams();
            mlp.leftMargin = x0 + (x1 - x0 - w) / 2;
            mlp.topMargin = y0 + (y1 - y0 - h) / 2;
            if (Build.VERSION.SDK_INT >= 17) mlp.setMarginStart(mlp.leftMargin);
            mlp.width = w;
            mlp.height = h;
            loadingBar.setLayoutParams(mlp);
        }
        if (visible) {
            loadingBar.setVisibility(View.VISIBLE);
            hideSaveButton();
        }
    }

    public abstract void onSlideStart();

    public abstract void onStop();

    public abstract void onFrameReady(final Bitmap bitmap);

    /**
     * Receives a decoded bitmap on the UI thread, through DeliverBitmapTask. Type 1 is a strip
     * thumbnail. In clip mode the slide is the offset from the clip start divided by segmentMs
     * (75000 ms gives slide 2), and the frame is rendered into that slide's existing cache entry.
     * In playlist mode the bitmap is put in the cache under the entry's key and the entry's time
     * is drawn on it. The slide is redrawn only if its entry exists or the put succeeds. Type 2 is
     * a full frame for the picture view.
     */
    public final void onFrameLoaded(final MediaInfo info, final Bitmap bitmap)
    {
        if (info.getType() == 1) {
            if (session.hasClip()) {
                int index = (int)(info.getTime() - session.clip.getStartTime()) / segmentMs;
                CacheEntry<Object, Bitmap, Object> entry = bitmapCache.getEntry(itemAt(index));
                if (entry != null) {
                    bitmapLoader.renderFrame(entry, info.key, info.getTime() - session.clip.getStartTime(), bitmap, slideView.getLayout());
                    slideView.invalidateSlide(index);
                }
            } else if (session.hasPlaylistItem()) {
                int index = session.playlistItem.indexOfEntry(info.key);
                if (index >= 0 && bitmapCache.put(itemAt(index), bitmap)) {
                    Clip clip = session.playlistItem.entryAt(index);
                    bitmapLoader.drawTime(clip, bitmap);
                    slideView.invalidateSlide(index);
                }
            }
        } else if (info.getType() == 2) {
            showFrameForItem(info, bitmap);
        }
    }

    /**
     * Latest hint animation, kept so that hideHint can cancel it.
     */
    private AnimationTask hintAnimator;

    /**
     * Shows timeText through a TextFadeTask, which fades its alpha to 0 over 2000 ms.
     */
    public final void showHint()
    {
        final AnimationTask animator = hintAnimator = new TextFadeTask(this);
        AnimationItem anim = AnimationTask.alpha(0.0f);
        anim.setDuration(250 * 8);
        animator.addAnimation(timeText, anim);
        animator.start(250 * 10, false);
    }

    /**
     * Does nothing unless a hint was started; otherwise it cancels the hint and hides the text.
     */
    private void hideHint()
    {
        if (hintAnimator != null) {
            hintAnimator.cancel();
            hintAnimator = null;
            timeText.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls the strip to time t + dt and returns the pixel position. Clip mode uses x = (t -
     * start) * contentWidth / duration, or 0 when t is at or before the start or the duration is
     * 0. Playlist mode treats t as playlist time: it adds up entry durations in firstSlidePx until
     * the sum passes t, then adds the offset within that entry scaled to one slide. Entries of
     * 10000 and 20000 ms, 100 px slides and t = 20000 give 100 + 10000*100/20000 = 150.
     */
    public final int seekToTime(long t, int dt)
    {
        int x = 0;
        t += dt;
        if (session.hasClip()) {
            if (t > session.clip.getStartTime() && session.clip.durationMs > 0) {
                x = (int)((t - session.clip.getStartTime()) * slideView.getContentWidth() / session.clip.durationMs);
            }
            slideView.scrollTo(x, true);
        } else if (session.hasPlaylistItem()) {
            int n = 0;
            int firstSlidePx = 0;
            ClipStore clipList = session.playlistItem.entries;
            int total = clipList.count();
            for (int i = 0; i < total; i++) {
                Clip clip = clipList.getItem(i);
                firstSlidePx += clip.durationMs;
                if (t < firstSlidePx) {
                    x = (int)(slideView.getSlideWidth() * n + (t - (firstSlidePx - clip.durationMs)) * slideView.getSlideWidth() / clip.durationMs);
                    break;
                }
                n++;
            }
            // A time at or past the end of every entry pins the strip to its end, count slide
            // widths.
            if (n >= session.playlistItem.count) {
                x = session.playlistItem.count * slideView.getSlideWidth();
            }
            slideView.scrollTo(x, true);
            return x;
        }
        return x;
    }

    /**
     * Mode bit 1 seeks or plays, and bit 2 asks the player for a preview frame. In clip mode a
     * valid clip is seeked through onSeek with a clip-relative time, skipped while the loading
     * spinner shows, and an unloaded clip is seeked through seekClip only with bit 1. In playlist
     * mode the index argument is not used: the current slide's entry becomes clipPosition and the
     * offset is scaled to its duration, and the preview time adds the entry's start.
     */
    public final void seekByIndex(int index, int mode)
    {
        if (session.hasClip()) {
            final long time = indexToTimeMs(index);
            if (session.clipValid) {
                if (loadingBar.getVisibility() != View.VISIBLE) {
                    onSeek((int)(time - session.clip.getStartTime()));
                }
            } else if ((mode & 1) != 0) {
                session.seekClip(time);
            }
            if ((mode & 2) != 0) {
                session.clips.getPlayer().requestPreview(session.clip, time);
            }
        } else if (session.hasPlaylistItem()) {
            final int i = slideView.getCurrentSlide(session.playlistItem.count);
            final boolean b = session.playlistItem.isValidIndex(i);
            if (b) {
                Clip clip = session.playlistItem.entryAt(i);
                if (clip == null) return;
                long clipMs = slideView.getSlideOffset(i) * clip.durationMs / slideView.getSlideWidth();
                session.clipPosition = i;
                if ((mode & 1) != 0) {
                    session.playRange(clip, clipMs);
                }
                if ((mode & 2) != 0) {
                    session.clips.getPlayer().requestPreview(clip, clipMs + clip.getStartTime());
                }
            }
        }
    }

    /**
     * Maps x out of width onto the clip's strip width and opens the strip there: with a
     * slideWidthPx of 252, x = 50 of 100 gives 126.
     */
    public final void showSlideFrame(Bitmap bmp, Clip clip, int x, int width)
    {
        int px = (int)((long)slideWidthPx(clip) * x / width);
        showBitmap(bmp, slideWidthPx(clip), px, true);
    }

    /**
     * Decodes a fetched JPEG only while its slide still has a cache entry, so frames for slides
     * that left the cache are skipped. Thumbnails decode at the slide image size, while type 2
     * frames pass 0 for both sizes. Results come back through frameCallback to onFrameLoaded.
     */
    public final void requestFrame(ImageDecoderThread thread, final MediaInfo info, byte[] jpeg)
    {
        if (info.getType() == 1) {
            if (session.hasClip()) {
                int index = (int)(info.getTime() - session.clip.getStartTime()) / segmentMs;
                final Object key = itemAt(index);
                CacheEntry<Object, Bitmap, Object> entry = bitmapCache.getEntry(key);
                if (entry != null) {
                    thread.decode(jpeg, slideView.getImageWidth(), slideView.getImageHeight(), info, frameCallback); // decode
                }
            } else if (session.hasPlaylistItem()) {
                int index = session.playlistItem.indexOfEntry(info.key);
                final Object key = itemAt(index);
                CacheEntry<Object, Bitmap, Object> entry = bitmapCache.getEntry(key);
                if (entry != null) {
                    thread.decode(jpeg, slideView.getImageWidth(), slideView.getImageHeight(), info, frameCallback); // decode
                }
            }
        } else if (info.getType() == 2) {
            thread.decode(jpeg, 0, 0, info, frameCallback); // decode
        }
    }

    /**
     * Handles type 2 buffers for the loaded clip. The slide index is the buffer's start time minus
     * the clip start, divided by segmentMs, and the slide is redrawn only when renderOrQueue
     * returns true.
     */
    public final void onSlideUpdated(FrameBuffer result)
    {
        if (result.header.type == 2) {
            if (session.isClipOf(result.header.clipId)) {
                int index = (int) (result.header.startTime - session.clip.getStartTime()) / segmentMs;
                final Object key = itemAt(index);
                CacheEntry<Object, Bitmap, Object> entry = bitmapCache.getEntry(key);
                if (entry != null) {
                    if (bitmapLoader.renderOrQueue(entry, result, slideView.getLayout())) {
                        slideView.invalidateSlide(index);
                    }
                }
            }
        }
    }

    /**
     * The left label reads position/total in seconds, with the position clamped to the total. The
     * right label shows the selection cursor's time and is hidden when there is no selection. In
     * clip mode both times are clip-relative, so 75000 of 120000 ms shows 75 and 120 seconds,
     * formatted by TimeFormat.
     */
    public final void updateTimeLabels(TextView leftView, TextView rightView)
    {
        final int index = slideView.getPosition();
        final long timeLeftMs = pixelToTimeMs(index);
        long timeRightMs;
        if (session.hasClip()) {
            timeRightMs = session.clip.durationMs;
        } else if (session.hasPlaylistItem()) {
            timeRightMs = session.playlistItem.durationMs;
        } else {
            timeRightMs = 0;
        }
        final long timeShownMs = timeLeftMs > timeRightMs ? timeRightMs : timeLeftMs;
        leftView.setText(com.melberen.common.TimeFormat.formatSeconds((int) (timeShownMs / 1000)) + "/" + com.melberen.common.TimeFormat.formatSeconds((int) (timeRightMs / 1000)));
        if (slideView.hasSelection()) {
            rightView.setText(com.melberen.common.TimeFormat.formatSeconds((int) (pixelToTimeMs(slideView.getSelectionCursor()) / 1000)));
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.GONE);
        }
    }

    public final void seekToPosition(int mode)
    {
        seekByIndex(slideView.getPosition(), mode);
    }

    /**
     * INVISIBLE hides the picture but keeps its space, so the views laid out around it do not
     * move.
     */
    public final void seekAndHide(int x)
    {
        slideView.setPosition(x);
        bitmapView.setVisibility(View.INVISIBLE);
    }

    /**
     * Each call builds a new cache and renderer, sets the strip's width and position, shows the
     * bitmap with a null info (always accepted) and reports the start position through
     * onSlideChanged.
     */
    private void showBitmap(final Bitmap bitmap, final int width, final int px, final boolean updateSlide)
    {
        bitmapCache = new ThumbnailAdapter(this);
        slideView.setRenderer(new ViewerRendererCallback(this));
        slideView.setup(width, px, updateSlide);
        this.showFrameForItem(null, bitmap);
        onSlideChanged(px);
    }

    /**
     * Playlist strip: one slide width per entry plus one pixel, starting at position 0 without
     * updating the slide.
     */
    public final void showFrame(Bitmap bitmap, Playlist playlist)
    {
        showBitmap(bitmap, playlist.count * slideView.getSlideWidth() + 1, 0, false);
    }

    /**
     * Toggles the save button. When hidden, it is shown and centred if the picture is visible and
     * the loading spinner is not, or if the control panel is active; when shown, it is hidden.
     */
    public final void updateSaveButton()
    {
        if (saveButton.getVisibility() != View.VISIBLE) {
            boolean showSave = false;
            if (bitmapView.getVisibility() == View.VISIBLE && loadingBar.getVisibility() != View.VISIBLE) {
                showSave = true;
            }
            if (showSave || controls.isActive()) {
                saveButton.setVisibility(View.VISIBLE);
                centerInParent(saveButton);
            }
        } else {
            hideSaveButton();
        }
    }

    /**
     * One decode callback shared by every requestFrame call.
     */
    private final DecodeCallback frameCallback = new ThumbnailCallback(this);

    public final boolean isSaveButtonVisible() {
        return saveButton.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows a frame bitmap; a non-null frame is shown only if it belongs to the last requested range.
     */
    public final void showFrameForItem(MediaInfo info, Bitmap bitmap) {
        boolean ok = false;
        if (info == null) {
            ok = true;
        } else if ((session.lastRange != null) && (info.key.equals(session.lastRange.key))) {
            ok = true;
        }
        if (ok) {
            // currentRange follows the shown frame's info and becomes null when the view is
            // cleared.
            session.currentRange = info;
            bitmapView.setBitmap(bitmap);
        }
    }

    /**
     *
     * @return ms
     */
    public final long getCurrentTimeMs() {
        // Clip mode returns the stream time at the strip position plus sortKey * 1000. Playlist
        // mode returns the offset within the entry under the position, scaled to that entry's
        // duration, plus that entry's sortKey * 1000, without adding earlier entries' durations.
        // The result is 0 when the playlist is empty or nothing is loaded.
        long nTimeMs = 0;
        if (session.hasClip()) {
            nTimeMs += indexToTimeMs(slideView.getPosition()) + session.clip.sortKey * 1000;
        } else if (session.hasPlaylistItem()) {
        	final int index = slideView.getPosition();
            long startPixel;

            this.pendingSlide = null;
            final int count = this.session.playlistItem.count;
            if (count == 0) {
                startPixel = -1;
            } else {
                int i = this.slideView.getSlideAt(index);
                if (i < 0) {
                    i = 0;
                } else if (i >= count) {
                    i = count - 1;
                }
                this.pendingSlide = this.session.playlistItem.entryAt(i);
                startPixel = this.slideView.getSlideOffset(i) * this.pendingSlide.durationMs / this.slideView.getSlideWidth();
            }
            final Clip clip = this.pendingSlide;
            if (clip != null) {
                this.pendingSlide = null;
                return startPixel + clip.sortKey * 1000;
            }
        }
        return nTimeMs;
    }

    public final BitmapView getBitmapView() {
        return bitmapView;
    }

    public final SlideView getSlideView() {
        return slideView;
    }
    
    /**
     * Portrait uses index 3 and the imageVideoBackground colour; landscape uses index 4 on black.
     */
    public final void updateBackground() {
        if (activity.isPortrait()) {
            bitmapView.setIndex(3);
            bitmapView.setBackgroundColor(activity.getResources().getColor(R.color.imageVideoBackground));
        } else {
            bitmapView.setIndex(4);
            bitmapView.setBackgroundColor(Color.BLACK);
        }
    }
}
