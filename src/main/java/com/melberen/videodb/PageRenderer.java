/*
 * Declares page access for a renderer: loading state, fetching, drawing and prefetching pages by
 * index, and clearing, invalidating or recycling cached pages.
 */
package com.melberen.videodb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public interface PageRenderer {
    boolean isLoading();
    Bitmap getPage(int pageIndex);
    void drawPage(int pageIndex, Canvas canvas, Rect srcRect, Bitmap tempBitmap);
    void prefetchPage(int pageIndex);
    void clearCache();
    void invalidate();
    void recycle();
}
