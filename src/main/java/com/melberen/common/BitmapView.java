/*
 * Shows one bitmap and hands all zoom, pan and drawing work to a ZoomController built over this
 * view. Each touch first goes through the normal View dispatch. It then goes to the controller
 * along with a GestureDetector, whose listener turns double taps, scrolls, flings and confirmed
 * single taps into controller calls. An optional ZoomListener hears about scale changes and taps.
 * Setting a null bitmap resets the controller, and onDraw draws nothing while the bitmap is absent
 * or recycled.
 */
package com.melberen.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;

/** View to display a bitmap */
public class BitmapView extends View {

  // ///////////////////////////////////////////////////////////////////////////
  // Class Construction
  // ///////////////////////////////////////////////////////////////////////////

  public BitmapView(Context context) {
    super(context);
    // Every constructor ends in initialize, so the controller and gesture detector exist before
    // any touch, layout or draw call reaches them.
    initialize();
  }

  public BitmapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public BitmapView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize();
  }

  // ///////////////////////////////////////////////////////////////////////////
  // Members
  // ///////////////////////////////////////////////////////////////////////////

  ZoomController controller;

  /**
   * Events are not fed to this detector here; dispatchTouchEvent hands it to the controller's
   * handleTouchEvent with each event.
   */
  private GestureDetector gestureDetector;

  private Bitmap bitmap;

  /**
   * Optional: every callback site checks it for null, so leaving it unset only silences the
   * notifications.
   */
  ZoomListener listener;

  // ///////////////////////////////////////////////////////////////////////////
  // Class Methods
  // ///////////////////////////////////////////////////////////////////////////

  private void initialize() {
    controller = new DefaultZoomController(this, this);
    gestureDetector = new GestureDetector(getContext(), new GestureListener());
  }

  private boolean handleDoubleTap() {
    // The controller changes scale before the listener is told, so onScaleChanged sees the new
    // state; returning true claims the double tap.
    controller.onDoubleTap();
    if (listener != null)
      listener.onScaleChanged();
    return true;
  }

  private boolean handleScroll(float distanceX, float distanceY) {
    controller.onScroll(distanceX, distanceY);
    return true;
  }

  // a tap goes to the controller while zoomed, otherwise to the listener
  private boolean handleSingleTap(MotionEvent event) {
    // A tap while zoomed reaches the controller and also tells the listener through onTouchStart,
    // never through onSingleTap.
    if (controller.isZoomed()) {
      controller.onSingleTap(event);
      if (listener != null)
        listener.onTouchStart();
    } else if (listener != null) {
      listener.onSingleTap();
    }
    return true;
  }

  private boolean handleFling(float velocityX, float velocityY) {
    controller.onFling(velocityX, velocityY);
    return true;
  }

  public final Bitmap getBitmap() {
    return bitmap;
  }

  public final void setIndex(int index) {
    controller.setIndex(index);
  }

  public final void zoomAt(int x, int y, float scale) {
    controller.zoomAt(x, y, scale);
  }

  public final void setViewport(int width, int height, Rect drawRect) {
    controller.setViewport(width, height, drawRect);
  }

  public final void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    // Clearing the bitmap also resets the controller, so a later bitmap does not inherit the old
    // zoom or pan; onDraw then draws nothing while the bitmap is null.
    if (bitmap == null)
      controller.reset();
    invalidate();
  }

  /**
   * Fills fitRect with the fitted size of the content inside this view, moved so its top-left is
   * 0,0. With no bitmap, a 16:9 shape of the view's width is used as the content size: a view 1600
   * pixels wide passes 1600 x 900.
   */
  public final void computeFitRect(Rect fitRect) {
    int w = getWidth();
    int h = getHeight();
    if (bitmap == null)
      ZoomController.computeFitRect(w, w * 9 / 16, w, h, fitRect);
    else
      ZoomController.computeFitRect(bitmap.getWidth(), bitmap.getHeight(), w, h, fitRect);
    // Offsetting by minus left and minus top keeps the size and drops the position, e.g. a rect
    // from (0,150) to (1600,1050) becomes (0,0) to (1600,900).
    fitRect.offset(-fitRect.left, -fitRect.top);
  }

  public final void setListener(ZoomListener listener) {
    this.listener = listener;
  }

  public final void updateState(boolean isFit, Rect rect, int index) {
    controller.updateState(isFit, rect, index);
  }

  public final Rect getVisibleRect() {
    return controller.getVisibleRect();
  }

  // ///////////////////////////////////////////////////////////////////////////
  // Interface View
  // ///////////////////////////////////////////////////////////////////////////

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // The base View dispatch runs first; the controller then gets the event, that result and the
    // detector, and the event counts as consumed if either side took it.
    boolean consumed = super.dispatchTouchEvent(event);
    if (controller.handleTouchEvent(event, consumed, gestureDetector))
      consumed = true;
    return consumed;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Skips drawing while no bitmap is set or once it has been recycled, since drawing a recycled
    // bitmap throws.
    if (bitmap != null && !bitmap.isRecycled())
      controller.draw(canvas, bitmap, false, null);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Lets the controller react to the new view bounds after the base layout pass.
    controller.onLayout();
  }

  @Override
  public void setBackgroundColor(int color) {
    // The colour goes to the controller instead of the View background, and super is not called.
    controller.setBackgroundColor(color);
  }

  // ///////////////////////////////////////////////////////////////////////////
  // Class GestureListener
  // ///////////////////////////////////////////////////////////////////////////

  private class GestureListener implements OnDoubleTapListener, OnGestureListener {

    @Override
    public boolean onDoubleTap(MotionEvent event) {
      return handleDoubleTap();
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
      // Returning false here and in onDown and onSingleTapUp leaves those events unclaimed; only
      // confirmed single taps, double taps, scrolls and flings are handled.
      return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
      // GestureDetector reports a confirmed single tap only after the double-tap window passes
      // without a second tap, so a double tap never also counts as a single tap.
      return handleSingleTap(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {
      return false;
    }

    @Override
    public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
      return handleFling(velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX, float distanceY) {
      return handleScroll(distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
      return false;
    }

  }

}
