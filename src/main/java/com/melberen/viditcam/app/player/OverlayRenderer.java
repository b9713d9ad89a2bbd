/*
 * Draws overlays onto video thumbnails: a centred duration label, a left-aligned time label, and a
 * graph of vertical lines built from three-int samples. All drawing goes through one Canvas, one
 * Rect and a set of Paints that init creates once. Each public method binds the canvas to its
 * bitmap and unbinds it afterwards. renderFrame and renderOrQueue share a cache entry, so the
 * graph is drawn whichever of the two arrives first. A FrameBuffer that comes before the frame is
 * parked in the entry's pending field and drawn when renderFrame builds the bitmap. One that comes
 * after is drawn straight onto the stored bitmap.
 */
package com.melberen.viditcam.app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melberen.common.ByteUtils;
import com.melberen.common.CacheEntry;
import com.melberen.common.TimeFormat;
import com.melberen.videodb.Clip;
import com.melberen.videodb.ClipKey;
import com.melberen.videodb.FrameBuffer;
import com.melberen.videodb.ThumbnailLayout;

public final class OverlayRenderer {

	private final Context context;
	private final int referenceWidth;

	public OverlayRenderer(Context context, int referenceWidth) {
		this.context = context;
		this.referenceWidth = referenceWidth;
	}

	// ----------------------------------------------------------------

	private boolean initialized;
	private Canvas canvas;
	private Rect textRect;
	private Paint textPaint;
	private Paint backgroundPaint;

	/**
	 * Runs only once. Every public method calls it first, so the shared objects exist before any
	 * drawing.
	 */
	private final void init() {
		if (this.initialized)
			return;
		this.initialized = true;
		this.canvas = new Canvas();
		this.textRect = new Rect();

		// Paint
		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setStyle(Paint.Style.FILL);

		this.backgroundPaint = new Paint();
		this.backgroundPaint.setColor(Color.BLACK);
		// Alpha 0x80 out of 255 makes the label box half-transparent black.
		this.backgroundPaint.setAlpha(0x80);

	}

	// ----------------------------------------------------------------

	private static final int colorGray = Color.rgb(232, 232, 232);
	private static final int colorLime = Color.rgb(185, 245, 95);
	private static final int colorSky = Color.rgb(153, 217, 234);

	private static final int ALIGN_LEFT = 0;
	private static final int ALIGN_CENTER = 1;
	private static final int ALIGN_RIGHT = 2;

	/**
	 * Size of the last bitmap labelled. The text size is recomputed only when this changes.
	 */
	private int lastWidth;
	private int lastHeight;

	private final void drawLabel(Bitmap bitmap, int alignment, String text) {
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		if (width != this.lastWidth || height != this.lastHeight) {
			this.lastWidth = width;
			this.lastHeight = height;

			// Calc text size
			final float density = this.context.getResources().getDisplayMetrics().scaledDensity;
			// Scales a 14 sp text size by the bitmap width relative to referenceWidth. For
			// example, scaledDensity 2 with width 640 and reference 1280 gives 14.
			float textSize = 14.0f * density * width / this.referenceWidth;
			this.textPaint.setTextSize(textSize);
		}

		// getTextBounds returns bounds relative to the baseline, with a negative top. The box is
		// then moved to the origin, made 16 wider than right plus left, and made three bottoms
		// minus the top plus 12 tall. For example, bounds (1, -20, 101, 5) give baseline 31 and
		// box (0, 0, 118, 47).
		Rect rect = this.textRect;
		this.textPaint.getTextBounds(text, 0, text.length(), rect);
		int baseline = rect.height() + 6;

		rect.right += rect.left + 16;
		rect.left = 0;
		rect.bottom = rect.bottom * 3 - rect.top + 12;
		rect.top = 0;

		// Adjust horizontal location
		switch (alignment) {
		// Centring on a 640-wide bitmap shifts the 118-wide box by 261. ALIGN_RIGHT shifts it by
		// 522, and ALIGN_LEFT leaves it at 0.
		case ALIGN_CENTER:
			int d1 = (width - rect.width()) / 2;
			rect.left += d1;
			rect.right += d1;
			break;
		case ALIGN_RIGHT:
			int d2 = width - rect.width();
			rect.left += d2;
			rect.right += d2;
			break;
		}

		this.canvas.drawRect(rect, this.backgroundPaint);
		// The text starts 8 in from the box's left edge, at the baseline computed above.
		this.canvas.drawText(text, rect.left + 8, rect.top + baseline, this.textPaint);
	}

	// ----------------------------------------------------------------

	private static final int colorRoyalBlue = Color.rgb(65, 105, 225);

	private Paint linePaint;

	/**
	 * Plots one vertical line per sample, from param.baseline up by the sample's magnitude. x maps
	 * times 0 to 30000 across param.width, so time 15000 at width 320 gives 160. Values (30, 40,
	 * 0) have magnitude 50, which with graphHeight 100 rises 20 above the baseline.
	 */
	private void drawGraph(FrameBuffer fb, ThumbnailLayout param) {
		float[] points = new float[fb.header.count * 4];

		// step is the byte offset of each sample in fb.data. It advances by the sample's own size
		// even when the sample is skipped, so later samples stay aligned.
		for (int step = 0, indexBuffer = 0, end = fb.header.count; indexBuffer < end; step += fb.itemSizes[indexBuffer], indexBuffer += 1) {
			// only 12-byte samples (three ints) are drawn
			if (fb.itemSizes[indexBuffer] != 12)
				continue;
			float x = (float) fb.times[indexBuffer] * param.width / 30000;

			final int valueX = ByteUtils.readInt(fb.data, step);
			final int valueY = ByteUtils.readInt(fb.data, step + 4);
			final int valueZ = ByteUtils.readInt(fb.data, step + 8);

			double mag = Math.sqrt(valueX * valueX + valueY * valueY + valueZ * valueZ);
			float y = (float) ((double) param.baseline - mag * param.graphHeight / 250.0);
			points[indexBuffer * 4 + 0] = x;
			points[indexBuffer * 4 + 1] = param.baseline;
			points[indexBuffer * 4 + 2] = x;
			points[indexBuffer * 4 + 3] = y;
		}

		// The royal blue line paint is created on first use and then reused.
		if (this.linePaint == null) {
			this.linePaint = new Paint();
			this.linePaint.setColor(colorRoyalBlue);
		}
		this.canvas.drawLines(points, this.linePaint);
	}

	// ----------------------------------------------------------------

	public final void drawTime(Clip clip, Bitmap bitmap) {
		// Labels the bitmap in place with durationMs divided by 1000 as seconds, centred and in
		// sky colour.
		init();

		this.canvas.setBitmap(bitmap);
		this.textPaint.setColor(colorSky);
		final String durationText = TimeFormat.formatSeconds(clip.durationMs / 1000);
		drawLabel(bitmap, ALIGN_CENTER, durationText);

		this.canvas.setBitmap(null);
	}

	// ----------------------------------------------------------------

	public final boolean renderFrame(CacheEntry<Object, Bitmap, Object> bmp, ClipKey clipKey, long timeMs, Bitmap bitmap,
			ThumbnailLayout param) {
		init();

		init();

		this.canvas.setBitmap(bitmap);

		// Clip id 1 at index 0 gets gray; every other key gets lime.
		if (clipKey.clipId == 1 && clipKey.index == 0)
			this.textPaint.setColor(colorGray);
		else
			this.textPaint.setColor(colorLime);
		final String timeText = TimeFormat.formatSeconds((int) (timeMs / 1000L));
		drawLabel(bitmap, ALIGN_LEFT, timeText);

		this.canvas.setBitmap(null);

		// The labelled bitmap is scaled into the param's image area on a new transparent ARGB
		// bitmap of the full param size. textRect is reused as the destination rectangle because
		// drawLabel has finished with it.
		final Bitmap result = Bitmap.createBitmap(param.width, param.height, Bitmap.Config.ARGB_8888);
		this.canvas.setBitmap(result);
		this.canvas.drawColor(0);
		this.textRect.left = param.left;
		this.textRect.top = param.top;
		this.textRect.right = param.left + param.imageWidth;
		this.textRect.bottom = param.top + param.imageHeight;

		this.canvas.drawBitmap(bitmap, null, this.textRect, null);

		// A graph parked by renderOrQueue is drawn now and then cleared, so it is not drawn twice.
		if (bmp.pending != null) {
			drawGraph((FrameBuffer) bmp.pending, param);
			bmp.pending = null;
		}

		this.canvas.setBitmap(null);

		// Storing the result lets later renderOrQueue calls draw their graphs onto it directly.
		bmp.value = result;

		return true;
	}

	// ----------------------------------------------------------------

	public final boolean renderOrQueue(CacheEntry<Object, Bitmap, Object> bmp, FrameBuffer fb, ThumbnailLayout param) {
		// Returns false and parks fb when no frame bitmap exists yet. Only the latest parked
		// buffer is kept, since each call overwrites pending.
		Bitmap result = bmp.value;
		if (result == null) {
			bmp.pending = fb;
			return false;
		}

		init();

		this.canvas.setBitmap(result);

		drawGraph(fb, param);

		this.canvas.setBitmap(null);
		return true;
	}

}
