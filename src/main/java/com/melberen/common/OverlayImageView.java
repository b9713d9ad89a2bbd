/*
 * An ImageView that can draw one extra drawable, read from styled attributes, over its normal
 * image with an alpha of its own. The overlay is drawn only while both shown flags are true, and
 * show and hide set the two together. A change of alpha or of the flags redraws only the overlay's
 * bounds.
 */
package com.melberen.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ui.attrs.AttrIds;

public class OverlayImageView extends ImageView {

  public OverlayImageView(Context context) {
    super(context);
    loadAttributes(context, null);
  }

  public OverlayImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadAttributes(context, attrs);
  }

  public OverlayImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    loadAttributes(context, attrs);
  }

  // /////////////////////////////////////////////////////////////////////////////
  // Class Members
  // /////////////////////////////////////////////////////////////////////////////

  private Drawable overlay;

  private boolean shownX;

  private boolean shownY;

  private Rect bounds = new Rect();

  private int alpha;
  
  public int zOrder;

  // /////////////////////////////////////////////////////////////////////////////
  // Class Methods
  // /////////////////////////////////////////////////////////////////////////////

  private void loadAttributes(Context context, AttributeSet attrs) {
    // Indices in AttrIds.overlayImageAttrs: 0 overlay drawable, 1 alpha (default 255), 2 and 3 the two
    // shown flags (default false).
    TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.overlayImageAttrs);
    this.overlay = typedArray.getDrawable(0);
    this.shownX = typedArray.getBoolean(2, false);
    this.shownY = typedArray.getBoolean(3, false);
    this.alpha = typedArray.getInteger(1, 255);
    // Bounds take the drawable's intrinsic size at the view's top-left; a drawable with no
    // intrinsic size reports -1 for it.
    if (this.overlay != null) {
      bounds.left = 0;
      bounds.top = 0;
      bounds.right = overlay.getIntrinsicWidth();
      bounds.bottom = overlay.getIntrinsicHeight();
      overlay.setBounds(bounds);
    }
    // The TypedArray is recycled once all reads are done, as obtainStyledAttributes requires.
    typedArray.recycle();
  }

  private void setShown(boolean x, boolean y) {
    // Redraws only when either flag actually changes, and only inside the overlay bounds.
    if (this.shownX != x || this.shownY != y) {
      this.shownX = x;
      this.shownY = y;
      invalidate(bounds);
    }
  }

  public final int getOverlayAlpha() {
    return alpha;
  }

  public final void setOverlayAlpha(int alpha) {
    // An unchanged alpha does no work. The value reaches Drawable.setAlpha at draw time, where 0
    // is transparent and 255 opaque.
    if (this.alpha != alpha) {
      this.alpha = alpha;
      invalidate(bounds);
    }
  }

  public final void show() {
    setShown(true, true);
  }

  public final void hide() {
    setShown(false, false);
  }

  public final boolean isShownX() {
    return shownX;
  }

  // /////////////////////////////////////////////////////////////////////////////
  // Interface View
  // /////////////////////////////////////////////////////////////////////////////

  @Override
  protected void onDraw(Canvas canvas) {
    // The overlay is drawn after the base image so it sits on top, and its alpha is set again on
    // every draw.
    super.onDraw(canvas);
    if (shownX && shownY && overlay != null) {
      overlay.setAlpha(alpha);
      overlay.draw(canvas);
    }
  }

}
