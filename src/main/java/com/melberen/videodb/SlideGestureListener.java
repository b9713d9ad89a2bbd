/*
 * Forwards GestureDetector callbacks to static SlideView handlers. Down, scroll and fling pass the
 * view, single tap passes nothing, and long press and show press are ignored. Each handler's
 * boolean becomes the detector's consumed result.
 */
package com.melberen.videodb;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * GestureDetector listener for SlideView swipe handling.
 */
final class SlideGestureListener implements GestureDetector.OnGestureListener {
    final SlideView view;

    SlideGestureListener(SlideView aView) {
        view = aView;
    }

    @Override
    public final void onLongPress(final MotionEvent ev) {

    }

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        // Only the horizontal distance is forwarded; e1, e2 and distanceY are dropped.
        return SlideView.onScroll(view, distanceX);
    }

    @Override
    public final void onShowPress(final MotionEvent ev) {

    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent ev) {
        return SlideView.onTap();
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // Likewise only velocityX reaches SlideView.
        return SlideView.onFling(view, velocityX);
    }

    @Override
    public final boolean onDown(final MotionEvent ev) {
        return SlideView.onDown(view);
    }
}
