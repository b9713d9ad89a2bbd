/*
 * A GridView that, while a DrawListener is set, posts a PictureDrawTask built over itself each
 * time it draws.
 */
package com.melberen.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridView;

public class PictureListView extends GridView {
  public PictureListView(Context context) {
    super(context);
  }

  public PictureListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PictureListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  DrawListener drawListener;

  public final void setDrawListener(DrawListener drawListener) {
    this.drawListener = drawListener;
  }

  private final Runnable postTask = new PictureDrawTask(this);

  @Override
  protected void onDraw(Canvas canvas) {
    // The task is posted rather than run, so it runs after this draw pass; one Runnable instance
    // is reused for every post.
    if (drawListener != null)
      post(postTask);
    super.onDraw(canvas);
  }
}
