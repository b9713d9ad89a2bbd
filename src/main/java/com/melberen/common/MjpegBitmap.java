/*
 * Shows frames from an MJPEG stream read by an MjpegStreamerImpl, with zoom and pan handled by an
 * MjpegController and up to four overlay drawables passed along with each frame. start makes the
 * view visible and starts the streamer at a socket address; stop halts it, recycles the held frame
 * and hides the view again. A count set through setPendingFrames decides whether onDraw treats the
 * fetched frame as new. Each touch goes through the base View dispatch and then to the controller
 * with a GestureDetector, whose listener maps taps, double taps, scrolls and flings onto
 * controller calls.
 */
package com.melberen.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;

import java.net.InetSocketAddress;

public class MjpegBitmap extends View {

  // ///////////////////////////////////////////////////////////////////////////
  // Class Construction
  // ///////////////////////////////////////////////////////////////////////////

  public MjpegBitmap(Context context) {
    super(context);
    // init runs in every constructor, so the view starts hidden and the streamer, controller and
    // detector exist before start or any touch.
    init();
  }

  public MjpegBitmap(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MjpegBitmap(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  // ///////////////////////////////////////////////////////////////////////////
  // Members
  // ///////////////////////////////////////////////////////////////////////////

  private final int maxFrames = 4;
  /**
   * Overlay slots are indexed 0 to 3; setOverlay and getOverlayId index these arrays directly, so
   * any other index throws ArrayIndexOutOfBoundsException.
   */
  private Drawable overlays[] = new Drawable[maxFrames];
  private int overlayIds[] = new int[maxFrames];

  private GestureDetector gestureDetector;

  private Bitmap currentFrame;

  ZoomController controller;

  private MjpegStreamer streamer;

  // ///////////////////////////////////////////////////////////////////////////
  // Class Methods
  // ///////////////////////////////////////////////////////////////////////////

  private void init() {
    // The view stays hidden until start is called.
    setVisibility(View.INVISIBLE);
    handler = new Handler();
    streamer = new MjpegStreamerImpl(this);
    controller = new MjpegController(this, this);
    gestureDetector = new GestureDetector(getContext(), new MjpegGestureListener());
    // -1 marks a slot with no overlay id; getOverlayId returns it until setOverlay fills that
    // slot.
    for (int i = 0; i < overlayIds.length; i++)
      overlayIds[i] = -1;
  }

  private void handleScroll(float distanceX, float distanceY) {
    controller.onScroll(distanceX, distanceY);
  }

  // a tap goes to the controller while zoomed, otherwise to the callback
  private void handleSingleTap(MotionEvent event) {
    if (controller.isZoomed())
      controller.onSingleTap(event);
    else if (callback != null)
      callback.onSingleTap();
  }

  private void handleFling(float velocityX, float velocityY) {
    controller.onFling(velocityX, velocityY);
  }

  private void handleDoubleTap() {
    controller.onDoubleTap();
  }

  private Bitmap fetchFrame() {
    // Returns null when the streamer has no frame, so every caller must allow a null bitmap.
    Frame frame = streamer.getFrame(null);
    return (frame != null) ? frame.getBitmap() : null;
  }

  public final int getOverlayId(int index) {
    return overlayIds[index];
  }

  public final void stop() {
    // The streamer is stopped before the held frame is recycled, and the reference is then cleared
    // so the recycled bitmap is not kept.
    streamer.stop();
    if (currentFrame != null) {
      currentFrame.recycle();
      currentFrame = null;
    }
    setVisibility(View.INVISIBLE);
  }

  public final void setZoom(float scale) {
    // Zooms about the origin 0,0 at the given scale.
    controller.zoomAt(0, 0, scale);
  }

  public final void setOverlay(int index, int id, Drawable drawable) {
    // The drawable and id are stored as given, null included; the whole overlays array goes to the
    // controller on every draw.
    overlays[index] = drawable;
    overlayIds[index] = id;
  }

  public final void start(InetSocketAddress address, FrameListener callback) {
    // The callback is stored before the view becomes visible and streaming starts, so it is in
    // place for the first tap.
    this.callback = callback;
    setVisibility(View.VISIBLE);
    streamer.start(address);
  }

  public final void setOffset(int offset) {
    controller.setIndex(offset);
  }

  /**
   * Count of coming draws that treat the fetched frame as new; onDraw lowers it by one per draw
   * while it is above zero.
   */
  private int pendingFrames;

  public final void setPendingFrames(int pendingFrames) {
    // Only a change of count acts. A positive new count fetches a frame into currentFrame and asks
    // for a redraw, while zero or a negative count is only stored. Setting 2 twice in a row
    // fetches once.
    if (this.pendingFrames != pendingFrames) {
      this.pendingFrames = pendingFrames;
      if (pendingFrames > 0) {
        currentFrame = fetchFrame();
        invalidate();
      }
    }
  }

  // ///////////////////////////////////////////////////////////////////////////
  // Interface View
  // ///////////////////////////////////////////////////////////////////////////

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Same order as the other views: super dispatch first, then the controller with the detector;
    // either one claiming the event makes it consumed.
    boolean consumed = super.dispatchTouchEvent(event);
    if (controller.handleTouchEvent(event, consumed, gestureDetector))
      consumed = true;
    return consumed;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // A frame is fetched on every draw. While pendingFrames is positive, the draw counts it down
    // by one and passes the frame as new. At zero, a frame differing from currentFrame clears
    // currentFrame and passes isNew false, and an unchanged frame passes as new. With
    // pendingFrames at 2, two draws pass isNew true before the comparison applies.
    boolean isNew = true;
    Bitmap frame = fetchFrame();
    if (pendingFrames > 0)
      pendingFrames--;
    else if (frame != currentFrame) {
      currentFrame = null;
      isNew = false;
    }
    controller.draw(canvas, frame, isNew, overlays);
  }

  @Override
  public void setBackgroundColor(int color) {
    // The colour goes to the controller instead of the View background, and super is not called.
    controller.setBackgroundColor(color);
  }

  // ///////////////////////////////////////////////////////////////////////////
  // Class GestureListener
  // ///////////////////////////////////////////////////////////////////////////

  private class MjpegGestureListener implements OnDoubleTapListener, OnGestureListener {

    @Override
    public boolean onDoubleTap(MotionEvent event) {
      handleDoubleTap();
      // The handlers return nothing, so each handled gesture is claimed here by returning true.
      return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
      // Double-tap follow-up events, down and single tap up are left unclaimed, and long press and
      // show press are ignored.
      return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
      handleSingleTap(event);
      return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
      return false;
    }

    @Override
    public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
      handleFling(velocityX, velocityY);
      return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX, float distanceY) {
      handleScroll(distanceX, distanceY);
      return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
      return false;
    }

  }

  // ///////////////////////////////////////////////////////////////////////////
  // Members
  // ///////////////////////////////////////////////////////////////////////////

  FrameListener callback;

  Handler handler;

  final Runnable updater = new MjpegUpdater(this);

}
