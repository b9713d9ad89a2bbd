/*
 * Abstract base for a playback control overlay inside a RelativeLayout, holding the activity, the
 * playback session and a PlaybackState. Subclasses supply listener and callback binding and the
 * show, hide and visibility handling; this base calls none of them itself.
 */
package com.melberen.viditcam.app.player;

import android.widget.RelativeLayout;

import com.melberen.common.OverlayCallback;
import com.melberen.common.OverlayListener;
import com.melberen.viditcam.app.BaseCameraActivity;
import com.melberen.viditcam.app.PlaybackController;

public abstract class ViewerOverlay
{
    protected final BaseCameraActivity activity;
    protected final PlaybackController session;
    protected final RelativeLayout overlayLayout;
    protected PlaybackState controlState = new PlaybackState();

    protected ViewerOverlay(BaseCameraActivity activity, RelativeLayout bar, PlaybackController session)
    {
        this.activity = activity;
        this.overlayLayout = bar;
        this.session = session;
    }

    public abstract void bindListener(final OverlayListener listener);

    public abstract void bindCallback(final OverlayCallback callback);

    public abstract void onHide();

    public abstract void onShow();

    public abstract void setVisible(final boolean visible);
}
