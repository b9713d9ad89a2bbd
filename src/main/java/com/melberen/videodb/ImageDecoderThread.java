/*
 * Decodes image bytes into bitmaps on its own thread. decode queues a request from any thread; run
 * takes requests in order, decodes each with one reused Options object, optionally downsampling
 * toward a target size, and calls the request's callback on this thread. The queue and running
 * flag are guarded by the object's monitor.
 */
package com.melberen.videodb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.LinkedList;

public final class ImageDecoderThread extends Thread {

	private final BitmapFactory.Options options = new BitmapFactory.Options();
	private LinkedList<DecodeRequest> queue;

	public ImageDecoderThread() {
		super("ImageDecoder");
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inMutable = true;
		queue = new LinkedList<DecodeRequest>();
	}
	
	/**
	 * Blocks until a request is queued, setting running so addRequest knows to wake it; an
	 * interrupt while waiting throws and ends run.
	 */
	private synchronized DecodeRequest takeRequest() throws InterruptedException {
		while (queue.size() <= 0) {
			running = true;
			wait();
		}
		return queue.removeFirst();
	}
	
	private boolean running;
	/**
	 * Notifies only when the decoder is waiting, and clears the flag so later adds skip notifyAll
	 * until it waits again.
	 */
	private synchronized void addRequest(DecodeRequest request) {
		queue.addLast(request);
		if (running) {
			running = false;
			notifyAll();
		}
	}
	
	public final void decode(byte[] data, int offset, int length, Object tag, DecodeCallback callback) {
		addRequest(new DecodeRequest(data, offset, length, tag, callback));
	}
	
	@Override
	public final void run() {
			try {
		while (!this.interrupted()) {
				DecodeRequest req = takeRequest();
				byte[] data = req.data;
				BitmapFactory.Options options = this.options;
				// inSampleSize
				options.inSampleSize = 1; // default
				// Positive offset and length act as target width and height; bounds are decoded
				// first so the sample factor can be chosen.
				if (req.offset > 0 && req.length > 0) {
					int requestedWidth = req.offset;
					int requestedHeight = req.length;
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data, 0, data.length, options);
					options.inJustDecodeBounds = false;
					int width = options.outWidth;
					int height = options.outHeight;
					int inSampleSize = 1;
					// largest power of two that keeps both sides at or above the requested size
					for (int scale = 1; requestedWidth * scale <= width && requestedHeight * scale <= height; scale <<= 1) {
						inSampleSize = scale;
					}
					options.inSampleSize = inSampleSize;
				}
				// decode
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, this.options);
				// perform rounded
				Bitmap output;
				if (req.cornerRadius > 0) {
					final float roundPx = req.cornerRadius;
					final int width = bitmap.getWidth();
					final int height = bitmap.getHeight();

					output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					final Canvas canvas = new Canvas(output);
					final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

					canvas.drawARGB(0, 0, 0, 0);
					paint.setColor(0xFF000000);
					canvas.drawRoundRect(new RectF(0, 0, width, height), roundPx, roundPx, paint);

					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);
					bitmap.recycle();
				} else {
					output = bitmap;
				}
				// callback
				if (req.callback != null) {
					req.callback.onDecoded(output, req.tag);
				}
		}
			} catch (InterruptedException e) {
			}
	}

}
