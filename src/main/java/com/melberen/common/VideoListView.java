/*
 * Draws a vertical list of video rows from an ItemAdapter, each a thumbnail on the left with
 * wrapped text to its right. A centred message replaces the rows in text mode or when the adapter
 * is empty. The scroll position lives in scrollOffset, and fling steps come from a Scroller and
 * are applied through continueFling. When the adapter is selectable, a touch starting in the
 * thumbnail column drags an anchor line, and scrollToOffset splits each move between the anchor
 * and the list. Each change then reports the row and the in-row depth under the anchor through
 * onPrefetch, while taps send a row index and offset to onDrawItem.
 */
package com.melberen.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

public class VideoListView extends View {

  // ///////////////////////////////////////////////////////////////////////////
  // Class Construction
  // ///////////////////////////////////////////////////////////////////////////

  public VideoListView(Context context) {
    super(context);
    init();
  }

  public VideoListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public VideoListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  // ///////////////////////////////////////////////////////////////////////////
  // Members
  // ///////////////////////////////////////////////////////////////////////////

  private int itemWidth;

  private int itemHeight;

  private int leftMargin;

  private int padding;

  /**
   * Row pitch of 74 dp, 2 dp taller than a thumbnail; every index-to-pixel conversion multiplies
   * or divides by it.
   */
  int rowHeight;

  private ItemInfo itemHolder = new ItemInfo();

  ItemAdapter adapter;

  private TextPaint textPaint;

  private Rect rowRect = new Rect();

  private Rect thumbRect = new Rect();

  private Paint paint;

  private int highlightColor;

  private boolean hasSelection;

  /**
   * -1 means no row is highlighted by the view itself.
   */
  private int highlightedIndex = -1;

  int touchedIndex = -1;

  private Bitmap coverBitmap;

  private Rect coverRect = new Rect();

  private boolean showingText;

  private String text;

  private GestureDetector gestureDetector;

  boolean moved;

  /**
   * Pixels of content scrolled above the view top; scrollToOffset never leaves it below 0.
   */
  int scrollOffset;

  int anchorY; // relative to view

  boolean dragging;

  Scroller scroller;

  ScrollTask scrollTask;

  // ///////////////////////////////////////////////////////////////////////////
  // Class Methods
  // ///////////////////////////////////////////////////////////////////////////

  private final int calcOffset(int y, int index) {
    // Depth in pixels from the top of row index down to view y. Example: scrollOffset 100, padding
    // 2, rowHeight 148, y 300 and index 2 give 100 + 300 - 2 - 296 = 102.
    return scrollOffset + y - padding - rowHeight * index;
  }

  private void drawText(Canvas canvas) {
    if (text != null) {
      // The text is centred across the full view width with 1.2 line spacing and shifted to the
      // vertical centre; translating back restores the canvas.
      StaticLayout layout = new StaticLayout(text, textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.2f, 0.0f,
          false);
      int y = (getHeight() - layout.getHeight()) / 2;
      canvas.translate(0, y);
      layout.draw(canvas);
      canvas.translate(0, -y);
    }
  }

  private void drawHighlight(Canvas canvas, int color) {
    // The old colour is put back because the same paint draws the anchor line.
    final int oldColor = paint.getColor();
    paint.setColor(color);
    canvas.drawRect(rowRect, paint);
    paint.setColor(oldColor);
  }

  private void computeCoverRect(Rect coverRect) {
    // The cover is scaled to fit, keeping its aspect ratio, in the area right of leftMargin, with
    // 2 dp kept at the top, right and bottom.
    final float density = Dimens.getDensity(getContext());
    final int top = Dimens.toPixels(density, 2);
    final int right = Dimens.toPixels(density, 2);
    final int bottom = Dimens.toPixels(density, 2);

    final int w = getWidth() - leftMargin - right;
    final int h = getHeight() - top - bottom;

    final int coverW = coverBitmap.getWidth();
    final int coverH = coverBitmap.getHeight();

    int toW;
    int toH;
    // Cross-multiplying compares aspect ratios without dividing: when the area is wider than the
    // cover, height limits the size. Example: area 400 x 300 and cover 200 x 200 give 80000 >
    // 60000, so the cover is drawn 300 x 300.
    if (w * coverH > h * coverW) {
      toW = h * coverW / coverH;
      toH = h;
    } else {
      toW = w;
      toH = w * coverH / coverW;
    }

    // In landscape the cover sits at the top margin; otherwise it is centred on the anchor line,
    // but not above the top margin.
    if (getWidth() > getHeight()) {
      coverRect.top = top;
    } else {
      coverRect.top = anchorY - toH / 2;
      if (coverRect.top < top)
        coverRect.top = top;
    }
    coverRect.left = leftMargin;
    coverRect.right = coverRect.left + toW;
    coverRect.bottom = coverRect.top + toH;
  }

  private void handleTap(MotionEvent event) {
    if (adapter != null) {
      // A tap on no item does nothing. During a drag with the anchor on the tapped row, the offset
      // is the anchor's depth into that row, otherwise 0, and a negative depth becomes 0.
      int index = indexAtY((int) event.getY());
      if (index >= 0 && index < adapter.getItemCount()) {
        clearCover();
        int offset;
        if (dragging && indexAtY(anchorY) == index)
          offset = calcOffset(anchorY, index);
        else
          offset = 0;
        if (offset < 0)
          offset = 0;
        adapter.onDrawItem(index, offset, rowHeight);
      }
    }
  }

  private boolean handleFling(float velocityY) {
    if (adapter != null) {
      int maxOffset = contentHeight();
      int height = getHeight();
      // The velocity is negated because scrollOffset grows as content moves up. The fling may run
      // from minus half the view height to contentHeight, and scrollToOffset clamps each step.
      scroller.fling(0, scrollOffset, 0, -(int) velocityY, 0, 0, -height / 2, maxOffset);
      // The FlingTask is created on the first fling and reused, and continueFling starts it the
      // same way for each later step.
      if (scrollTask == null)
        scrollTask = new FlingTask(this);
      scrollTask.start(10);
    }
    return true;
  }

  // horizontal scrolls are left to others until a vertical move has started
  private boolean handleScroll(float distanceX, float distanceY) {
    boolean handled = true;
    if (!moved && Math.abs(distanceX) > Math.abs(distanceY)) {
      handled = false;
    } else {
      moved = true;
      scrollToOffset(scrollOffset + (int) distanceY);
    }
    return handled;
  }

  final int indexAtY(int y) {
    // Integer division gives the row under view y: y 300, scrollOffset 100, padding 2 and
    // rowHeight 148 give 398 / 148 = 2. Division rounds toward zero, so a small negative sum still
    // gives 0.
    return (scrollOffset + y - padding) / rowHeight;
  }

  private void clearTouchedIndex() {
    touchedIndex = -1;
  }

  private final int rowTop(int index) {
    // Inverse of indexAtY: the view y where row index starts at the current scroll.
    return (index * rowHeight) - scrollOffset + padding;
  }

  private boolean stopFling() {
    // Always returns true, so the down event counts as consumed in dispatchTouchEvent and the rest
    // of the gesture keeps coming to this view.
    if (!scroller.isFinished()) {
      scroller.forceFinished(true);
      scrollTask.cancel();
    }
    return true;
  }

  private int itemIndexAt(int y) {
    // A row past the last item is clamped to the last index. No adapter or a negative index gives
    // -1. With 5 items and y in row 7 it returns 4; with 0 items it returns -1.
    int r = -1;
    if (adapter != null) {
      int index = indexAtY(y);
      if (index >= 0) {
        int count = adapter.getItemCount();
        if (index < count)
          r = index;
        else
          r = count - 1;
      }
    }
    return r;
  }

  final void continueFling() {
    // Each step passes the Scroller's current Y through scrollToOffset, which clamps it, and
    // schedules another step only while the fling is unfinished.
    if (!scroller.isFinished() && scroller.computeScrollOffset()) {
      scrollToOffset(scroller.getCurrY());
      invalidate();
      if (!scroller.isFinished())
        scrollTask.start(10);
    }
  }

  final void setHighlight(int index) {
    // Both the old row and the new one are invalidated so each repaints; an unchanged index does
    // nothing.
    if (index != highlightedIndex) {
      invalidateItem(highlightedIndex);
      highlightedIndex = index;
      invalidateItem(highlightedIndex);
    }
  }

  private void init() {
    setWillNotDraw(false);
    final float density = Dimens.getDensity(getContext());
    // Sizes in dp: a 128 x 72 thumbnail, a 74 row, the text column from 132 and padding 1, each
    // converted once with the screen density.
    itemWidth = Dimens.toPixels(density, 128);
    itemHeight = Dimens.toPixels(density, 72);
    rowHeight = Dimens.toPixels(density, 74);
    leftMargin = Dimens.toPixels(density, 132);
    padding = Dimens.toPixels(density, 1);
    scroller = new Scroller(getContext());
    gestureDetector = new GestureDetector(getContext(), new VideoGestureListener());

    paint = new Paint();
    // Translucent green, used for the anchor line and as the base colour that drawHighlight swaps
    // for a moment.
    paint.setColor(0xC000FF00);
    paint.setStrokeWidth(3f);

    textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    textPaint.setTextSize(Dimens.dpToPx(getContext(), 14));
  }

  /**
   * Moves the list to offset and returns whether anything changed. While dragging, the move goes
   * to the anchor line first. Scrolling down the list pushes the anchor until it reaches half the
   * view height, and only the rest scrolls. Scrolling back up scrolls the list so the anchor sits
   * at half height. Example: half height 400, anchor 300, move +150 gives an anchor of 450, so the
   * anchor stops at 400 and the list scrolls 50.
   */
  final boolean scrollToOffset(int offset) {
    boolean moved = false;
    if (adapter != null) {
      final int halfHeight = getHeight() / 2;
      final int maxOffset = contentHeight();
      int toY = anchorY;
      if (dragging) {
        int delta = offset - this.scrollOffset;
        offset -= delta;
        toY += delta;
        if (delta > 0) {
          if (toY > halfHeight) {
            offset += toY - halfHeight;
            toY = halfHeight;
          }
        } else {
          if (toY < halfHeight) {
            offset -= halfHeight - toY;
            toY = halfHeight;
          }
        }
      }

      // The list scrolls only until the content end reaches mid-view. Past that the offset is
      // pinned, and while dragging the excess moves the anchor down, no further than half height.
      final int bottomOffset = offset + halfHeight;

      if (bottomOffset > maxOffset) {
        if (dragging) {
          toY = toY + bottomOffset - maxOffset;
          if (toY > halfHeight)
            toY = halfHeight;
        }
        offset = maxOffset - halfHeight;
      }
      // At the top the offset stops at 0, and while dragging the negative excess moves the anchor
      // up, but not above the view top. Example: offset -30 with anchor 400 gives offset 0 and
      // anchor 370.
      if (offset < 0) {
        if (dragging) {
          toY = toY + offset;
          if (toY < 0)
            toY = 0;
        }
        offset = 0;
      }
      // Only a real change redraws and notifies, so repeated calls at a limit return false and do
      // nothing.
      if (offset != this.scrollOffset || toY != this.anchorY) {
        this.scrollOffset = offset;
        this.anchorY = toY;
        invalidate();
        notifySelection();
        moved = true;
      }
    }
    return moved;
  }

  final int contentHeight() {
    // Needs an adapter; its callers check for null first. Example: 10 items, rowHeight 148 and
    // padding 2 give 1482.
    return adapter.getItemCount() * rowHeight + padding;
  }

  private void notifySelection() {
    // Reports only in selectable mode during a drag: the row under the anchor and the anchor's
    // depth into it, floored at 0, go to onPrefetch.
    if (adapter != null && hasSelection && dragging) {
      int index = indexAtY(anchorY);
      int offset = calcOffset(anchorY, index);
      if (offset < 0)
        offset = 0;
      adapter.onPrefetch(index, offset, rowHeight);
    }
  }

  // ///////////////////////////////////////////////////////////////////////////
  // Class Methods
  // ///////////////////////////////////////////////////////////////////////////

  public final int getFirstVisibleIndex() {
    return itemIndexAt(0);
  }

  public final void setHighlightColor(int highlightColor) {
    this.highlightColor = highlightColor;
  }

  public final int getItemHeight() {
    return itemHeight;
  }

  /**
   * Treats the rect's incoming left and top as an origin and writes row index's thumbnail rect
   * relative to it, 2 dp in and 1 dp down as in onDraw.
   */
  public final void computeItemRect(int index, Rect rect) {
    final float density = Dimens.getDensity(getContext());
    int top = rect.top;
    int left = rect.left;
    rect.left = left + Dimens.toPixels(density, 2);

    top += rowTop(index) + Dimens.toPixels(density, 1);
    rect.top = top;

    rect.right = rect.left + itemWidth;
    rect.bottom = rect.top + itemHeight;
  }

  public final void clearCover() {
    // Only the area where the cover was last drawn is invalidated, and coverRect is emptied so a
    // second call has nothing to redraw.
    if (coverBitmap != null) {
      coverBitmap = null;
      if (!coverRect.isEmpty()) {
        invalidate(coverRect);
        coverRect.set(0, 0, 0, 0);
      }
    }
  }

  public final void setCoverBitmap(Bitmap bitmap) {
    clearCover();
    coverBitmap = bitmap;
    // thumbRect only sizes this invalidate; onDraw recomputes coverRect and overwrites thumbRect
    // on its next pass.
    computeCoverRect(thumbRect);
    invalidate(thumbRect);
  }

  public final void setAdapter(ItemAdapter adapter, boolean selectable) {
    this.adapter = adapter;
    // selectable turns on the anchor line, drag selection and onPrefetch reports; no redraw is
    // requested here.
    hasSelection = selectable;
  }

  public final void showText(String text) {
    // Text mode hides the rows whatever the adapter holds, until setStatusText clears it.
    showingText = true;
    this.text = text;
    invalidate();
  }

  public final int getLastVisibleIndex() {
    return itemIndexAt(getHeight() - 1);
  }

  public final void invalidateItem(int index) {
    // Invalidates the full-width strip of row index at its current scrolled position.
    int top = rowTop(index);
    invalidate(0, top, getWidth(), top + rowHeight);
  }

  public final int getItemWidth() {
    return itemWidth;
  }

  public final void setStatusText(String text) {
    // Leaves text mode; the text then shows only while the adapter has no items.
    showingText = false;
    this.text = text;
    invalidate();
  }

  public final void refresh() {
    invalidate();
  }

  // ///////////////////////////////////////////////////////////////////////////
  // Interface View
  // ///////////////////////////////////////////////////////////////////////////

  @Override
  protected int computeVerticalScrollExtent() {
    return getWidth();
  }

  @Override
  protected int computeVerticalScrollOffset() {
    return 0;
  }

  @Override
  protected int computeVerticalScrollRange() {
    return 0;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Every event reaches both the base dispatch and the gesture detector. On down, moved is
    // cleared and a selectable list starts a drag when the touch is left of itemWidth, reporting
    // the anchor row at once. Otherwise the touched row is recorded and any cover is cleared, and
    // longPressTask is posted for 60 ms later. Every other action clears the touched row and the
    // highlight.
    boolean consumed = super.dispatchTouchEvent(event);
    consumed |= gestureDetector.onTouchEvent(event);
    switch (event.getAction()) {
    default:
      touchedIndex = -1;
      setHighlight(-1);
      break;
    case MotionEvent.ACTION_DOWN:
      moved = false;
      if (hasSelection)
        dragging = ((int) event.getX()) < itemWidth;
      if (dragging) {
        touchedIndex = -1;
        notifySelection();
      } else {
        touchedIndex = indexAtY((int) event.getY());
        clearCover();
      }
      postDelayed(longPressTask, 60L);
      break;
    }
    return consumed;
  }

  @SuppressLint("DrawAllocation")
  @Override
  protected void onDraw(Canvas canvas) {
    // With no adapter and text mode off, nothing is drawn.
    if (showingText)
      drawText(canvas);
    else if (adapter != null && adapter.getItemCount() == 0)
      drawText(canvas);
    else {
      boolean needInvalidate = false;
      if (adapter != null) {
        // loadTask is posted on every draw that has an adapter and runs after this pass.
        post(loadTask);
        needInvalidate = true;
      }

      if (needInvalidate) {
        // Drawing starts at the first row reaching the top edge; rowRect and thumbRect are set for
        // it and moved down one rowHeight per item.
        int index = indexAtY(0);
        int count = adapter.getItemCount();

        rowRect.left = 0;
        rowRect.right = getWidth();
        rowRect.top = rowTop(index);
        rowRect.bottom = rowRect.top + rowHeight;
        thumbRect.top = rowRect.top + (int) Dimens.dpToPx(getContext(), 1);
        thumbRect.bottom = thumbRect.top + itemHeight;
        thumbRect.left = (int) Dimens.dpToPx(getContext(), 2);
        thumbRect.right = thumbRect.left + itemWidth;

        for (; index < count; index++) {
          adapter.fillItemInfo(index, itemHolder);
          // An item's own highlight colour takes precedence over the view's highlightedIndex
          // highlight.
          if (itemHolder.highlighted)
            drawHighlight(canvas, itemHolder.highlightColor);
          else if (index == highlightedIndex)
            drawHighlight(canvas, highlightColor);
          if (itemHolder.bitmap != null && !itemHolder.bitmap.isRecycled())
            canvas.drawBitmap(itemHolder.bitmap, null, thumbRect, null);
          else if (itemHolder.drawable != null) {
            itemHolder.drawable.setBounds(thumbRect);
            itemHolder.drawable.draw(canvas);
          }
          // The single itemHolder is refilled for each row, and prepare and release bracket the
          // use of its text.
          itemHolder.prepare();

          // A new StaticLayout per row on each draw is why DrawAllocation is suppressed; text
          // wraps within the width right of leftMargin.
          StaticLayout layout = new StaticLayout(itemHolder.text.toString(), textPaint, getWidth() - leftMargin,
              Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false);
          int layoutY = thumbRect.top + (int) Dimens.dpToPx(getContext(), 2);
          canvas.translate(leftMargin, layoutY);
          layout.draw(canvas);
          canvas.translate(-leftMargin, -layoutY);

          itemHolder.release();

          rowRect.top += rowHeight;
          rowRect.bottom += rowHeight;
          // The loop stops once the next row would start below the view, so only visible rows are
          // drawn.
          if (rowRect.top >= getHeight())
            break;
          thumbRect.top += rowHeight;
          thumbRect.bottom += rowHeight;
        }

        // The anchor line spans the thumbnail column, over the rows.
        if (hasSelection)
          canvas.drawLine(0, anchorY, leftMargin, anchorY, paint);

        if (coverBitmap != null) {
          // The cover is drawn last, above the rows and the anchor line.
          computeCoverRect(coverRect);
          canvas.drawBitmap(coverBitmap, null, coverRect, null);
        }
      }
    }
  }

  // ///////////////////////////////////////////////////////////////////////////
  // Class GestureListener
  // ///////////////////////////////////////////////////////////////////////////

  private class VideoGestureListener implements OnGestureListener {

    @Override
    public boolean onDown(MotionEvent event) {
      // Any new touch stops a running fling.
      return stopFling();
    }

    @Override
    public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
      return handleFling(velocityY);
    }

    @Override
    public void onLongPress(MotionEvent event) {
      // Clears touchedIndex, as every non-down action in dispatchTouchEvent also does.
      clearTouchedIndex();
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
      // No double-tap listener is attached, so a tap acts as soon as the finger lifts.
      handleTap(event);
      return true;
    }

  }

  // ///////////////////////////////////////////////////////////////////////////
  // Implement Runnable
  // ///////////////////////////////////////////////////////////////////////////

  private final Runnable loadTask = new LoadTask(this);

  /**
   * Posted 60 ms after each down in dispatchTouchEvent.
   */
  private final Runnable longPressTask = new LongPressTask(this);

}
