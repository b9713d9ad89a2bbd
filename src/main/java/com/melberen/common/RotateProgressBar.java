/*
 * A ProgressBar whose drawing turns about its centre by a further 45 degrees on every draw. It
 * starts again at 0 degrees each time it becomes visible.
 */
package com.melberen.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class RotateProgressBar extends ProgressBar {

  public RotateProgressBar(Context context) {
    super(context);
  }

  public RotateProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RotateProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  private int angleStep;

  @Override
  protected void onDraw(Canvas canvas) {
    final int saveCount = canvas.save();
    // angleStep grows by one per draw, so draws go 0, 45, 90 and on. save and restoreToCount keep
    // the rotation from reaching anything drawn after this view.
    canvas.rotate(angleStep++ * 45, getWidth() / 2, getHeight() / 2);
    super.onDraw(canvas);
    canvas.restoreToCount(saveCount);
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    // Resetting before super means the first draw after becoming visible is unrotated.
    if (visibility == View.VISIBLE)
      angleStep = 0;
    super.onVisibilityChanged(changedView, visibility);
  }

}
