package com.melberen.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The zoom, pan and drawing of a view that shows one picture: fitted into its viewport (the whole
 * view unless set) at the scale that zoomAt sets, zoomed in twice as far by a double tap, and
 * panned while larger than its viewport. Display mode 4 draws on black, any other on the
 * background colour.
 */
public abstract class ZoomController {
	private final View view;
	private float baseScale = 1f;
	private float scale = 1f;
	private float centerX = 0.5f;
	private float centerY = 0.5f;
	private int index;
	private int backgroundColor = Color.BLACK;
	private final Rect viewport = new Rect();
	private final Rect visible = new Rect();
	private int imageWidth = 16;
	private int imageHeight = 9;

	protected ZoomController(View view) {
		this.view = view;
	}

	/** The largest rect of srcW:srcH that fits dstW x dstH, centred. */
	public static void computeFitRect(int srcW, int srcH, int dstW, int dstH, Rect out) {
		if (srcW <= 0 || srcH <= 0) {
			out.set(0, 0, dstW, dstH);
			return;
		}
		int w = dstW;
		int h = (int) ((long) dstW * srcH / srcW);
		if (h > dstH) {
			h = dstH;
			w = (int) ((long) dstH * srcW / srcH);
		}
		out.set((dstW - w) / 2, (dstH - h) / 2, (dstW - w) / 2 + w, (dstH - h) / 2 + h);
	}

	/** Zoomed in by a double tap. */
	public final boolean isZoomed() {
		return scale > baseScale;
	}

	public final void onDoubleTap() {
		if (isZoomed()) {
			reset();
		} else {
			scale = baseScale * 2f;
			centerX = clamp(centerX);
			centerY = clamp(centerY);
			view.invalidate();
		}
	}

	/** A tap on the zoomed picture goes back to the fitted picture. */
	public final void onSingleTap(MotionEvent event) {
		reset();
	}

	public final void onScroll(float dx, float dy) {
		if (scale > 1f && visible.width() > 0 && visible.height() > 0) {
			centerX = clamp(centerX + dx / visible.width());
			centerY = clamp(centerY + dy / visible.height());
			view.invalidate();
		}
	}

	public final void onFling(float vx, float vy) {
		onScroll(-vx / 10, -vy / 10);
	}

	private float clamp(float c) {
		float half = 0.5f / scale;
		return Math.max(half, Math.min(1f - half, c));
	}

	public final void setIndex(int index) {
		this.index = index;
		view.invalidate();
	}

	/**
	 * Shows the picture at this scale, about the point (x, y) of the view; a scale below 1 fits
	 * it whole.
	 */
	public final void zoomAt(int x, int y, float scale) {
		baseScale = Math.max(1f, scale);
		reset();
		Rect fit = fitRect();
		if (fit.width() > 0 && fit.height() > 0) {
			centerX = (float) (x - fit.left) / fit.width();
			centerY = (float) (y - fit.top) / fit.height();
		}
		centerX = clamp(centerX);
		centerY = clamp(centerY);
		view.invalidate();
	}

	public final void setViewport(int width, int height, Rect drawRect) {
		viewport.set(drawRect);
		if (width > 0 && height > 0) {
			imageWidth = width;
			imageHeight = height;
		}
		view.invalidate();
	}

	/** Back to the scale that zoomAt set, centred. */
	public final void reset() {
		scale = baseScale;
		centerX = 0.5f;
		centerY = 0.5f;
		view.invalidate();
	}

	/** Takes the fitted state, viewport and display mode of another view. */
	public final void updateState(boolean isFit, Rect rect, int index) {
		if (isFit) {
			reset();
		}
		viewport.set(rect);
		setIndex(index);
	}

	/** Where the picture is drawn in the view. */
	public final Rect getVisibleRect() {
		return visible;
	}

	public final boolean handleTouchEvent(MotionEvent event, boolean consumed, GestureDetector detector) {
		return detector.onTouchEvent(event) || consumed;
	}

	private Rect fitRect() {
		Rect area = viewport.isEmpty() ? new Rect(0, 0, view.getWidth(), view.getHeight()) : viewport;
		Rect fit = new Rect();
		computeFitRect(imageWidth, imageHeight, area.width(), area.height(), fit);
		fit.offset(area.left, area.top);
		return fit;
	}

	public final void draw(Canvas canvas, Bitmap bitmap, boolean isNew, Drawable[] overlays) {
		canvas.drawColor(index == 4 ? Color.BLACK : backgroundColor);
		if (bitmap != null) {
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
		}
		Rect fit = fitRect();
		int w = (int) (fit.width() * scale);
		int h = (int) (fit.height() * scale);
		int left = fit.centerX() - (int) (centerX * w);
		int top = fit.centerY() - (int) (centerY * h);
		visible.set(left, top, left + w, top + h);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, visible, null);
		}
		if (overlays != null) {
			int size = Math.max(1, fit.height() / 10);
			int x = fit.left + size / 2;
			for (Drawable overlay : overlays) {
				if (overlay != null) {
					overlay.setBounds(x, fit.top + size / 2, x + size, fit.top + size / 2 + size);
					overlay.draw(canvas);
					x += size * 3 / 2;
				}
			}
		}
	}

	public final void onLayout() {
		view.invalidate();
	}

	public final void setBackgroundColor(int color) {
		backgroundColor = color;
		view.invalidate();
	}
}
