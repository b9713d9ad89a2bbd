package com.melberen.videodb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A horizontal strip of slides, each width px wide, over contentWidth px of content. position is
 * the content px under the centre line. Dragging and flinging move it; once it settles, the
 * renderer is told (prefetchPage with the position, then invalidate). In select mode the range
 * between the point where it began and the position is the selection.
 */
public class SlideView extends View {
	PageRenderer pageRenderer;
	private final ThumbnailLayout layout = new ThumbnailLayout();
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	private final SlideViewListener settleTask = new SlideViewListener(this);
	private final Paint paint = new Paint();
	private final Rect rect = new Rect();
	private int contentWidth;
	private int position;
	private boolean moving;
	private boolean selectMode;
	private int selectionAnchor;

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		layout.imageWidth = Math.round(120 * density);
		layout.imageHeight = Math.round(68 * density);
		layout.left = Math.round(2 * density);
		layout.top = Math.round(4 * density);
		layout.width = layout.imageWidth + 2 * layout.left;
		layout.height = layout.imageHeight + 2 * layout.top;
		layout.baseline = layout.top + layout.imageHeight;
		layout.graphHeight = layout.imageHeight / 2;
		gestureDetector = new GestureDetector(context, new SlideGestureListener(this));
		scroller = new Scroller(context);
	}

	public final ThumbnailLayout getLayout() {
		return layout;
	}

	public final int getSlideWidth() {
		return layout.width;
	}

	public final int getImageWidth() {
		return layout.imageWidth;
	}

	public final int getImageHeight() {
		return layout.imageHeight;
	}

	/** The slide under content px x. */
	public final int getSlideAt(int x) {
		return x / layout.width;
	}

	/** How far into this slide the position lies, from 0 to the slide width. */
	public final int getSlideOffset(int slide) {
		return Math.max(0, Math.min(layout.width, position - slide * layout.width));
	}

	/** The slide under the position, among count slides. */
	public final int getCurrentSlide(int count) {
		return Math.max(0, Math.min(count - 1, getSlideAt(position)));
	}

	public final void setContentWidth(int width) {
		contentWidth = width;
		setPositionInternal(position);
	}

	public final int getContentWidth() {
		return contentWidth;
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int x) {
		setPositionInternal(x);
	}

	private void setPositionInternal(int x) {
		position = Math.max(0, Math.min(contentWidth, x));
		if (selectMode) {
			invalidate();
		}
		invalidate();
	}

	public final void scrollTo(int x, boolean notify) {
		stopScroll();
		setPositionInternal(x);
		refresh();
		if (notify) {
			settle();
		}
	}

	public final void setRenderer(PageRenderer renderer) {
		pageRenderer = renderer;
	}

	/** Starts over with this content: a clip (one slide per 30 s) or a playlist (one a clip). */
	public final void setup(int contentWidth, int position, boolean clipMode) {
		stopScroll();
		this.contentWidth = contentWidth;
		selectMode = false;
		setPositionInternal(position);
		refresh();
	}

	public final int getFirstVisibleSlide() {
		return Math.max(0, getSlideAt(Math.max(0, position - getWidth() / 2)));
	}

	public final int getLastVisibleSlide() {
		int last = getSlideAt(Math.max(0, contentWidth - 1));
		return Math.min(last, getSlideAt(position + getWidth() / 2));
	}

	public final void invalidateSlide(int slide) {
		invalidate();
	}

	/** Lets the renderer load what the visible slides need. */
	public final void refresh() {
		post(new SlideRefreshTask(this));
		invalidate();
	}

	public final void stopScroll() {
		if (!scroller.isFinished()) {
			scroller.forceFinished(true);
		}
		settleTask.cancel();
	}

	public final boolean isSelectMode() {
		return selectMode;
	}

	public final void toggleSelectMode() {
		selectMode = !selectMode;
		selectionAnchor = position;
		invalidate();
	}

	public final void clearSelection() {
		selectionAnchor = position;
		invalidate();
	}

	public final boolean hasSelection() {
		return selectMode;
	}

	public final int getSelectionStart() {
		return selectMode ? Math.min(selectionAnchor, position) : position;
	}

	public final int getSelectionEnd() {
		return selectMode ? Math.max(selectionAnchor, position) : position;
	}

	/** The moving end of the selection. */
	public final int getSelectionCursor() {
		return position;
	}

	/** The selection's width in px; 0 when nothing is selected. */
	public final int getSelectedCount() {
		return getSelectionEnd() - getSelectionStart();
	}

	private void settle() {
		if (pageRenderer != null) {
			pageRenderer.prefetchPage(position);
			pageRenderer.invalidate();
		}
	}

	private void startMoving() {
		if (!moving) {
			moving = true;
			if (pageRenderer != null) {
				pageRenderer.recycle();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && moving && scroller.isFinished()) {
			settleTask.start(100);
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			setPositionInternal(scroller.getCurrX());
			refresh();
			if (scroller.isFinished()) {
				settleTask.start(100);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refresh();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = position - getWidth() / 2;
		if (pageRenderer != null && contentWidth > 0) {
			for (int i = getFirstVisibleSlide(); i <= getLastVisibleSlide(); i++) {
				rect.set(i * layout.width - left, 0, (i + 1) * layout.width - left, layout.height);
				Bitmap page = pageRenderer.getPage(i);
				if (page != null && !page.isRecycled()) {
					canvas.drawBitmap(page, null, rect, null);
				}
				pageRenderer.drawPage(i, canvas, rect, page);
			}
		}
		// the selection lies over the slides
		if (selectMode) {
			paint.setColor(Color.argb(0x60, 0xff, 0xff, 0xff));
			canvas.drawRect(getSelectionStart() - left, 0, getSelectionEnd() - left, getHeight(), paint);
		}
		paint.setColor(Color.RED);
		canvas.drawRect(getWidth() / 2 - 1, 0, getWidth() / 2 + 1, getHeight(), paint);
	}

	/** A fling: the strip runs on by itself. */
	static boolean onFling(SlideView view, float velocityX) {
		view.startMoving();
		view.scroller.fling(view.position, 0, (int) -velocityX, 0, 0, view.contentWidth, 0, 0);
		view.invalidate();
		return true;
	}

	/** A touch stops the strip. */
	static boolean onDown(SlideView view) {
		view.stopScroll();
		return true;
	}

	/** A drag moves the strip under the finger. */
	static boolean onScroll(SlideView view, float distanceX) {
		view.startMoving();
		view.setPositionInternal(view.position + (int) distanceX);
		view.refresh();
		return true;
	}

	/** The strip settled. */
	static void onSettled(SlideView view) {
		view.moving = false;
		view.settle();
	}

	/** A tap does nothing to the strip. */
	static boolean onTap() {
		return false;
	}
}
