/*
 * A background QR decoder fed with preview frames. enqueueFrame wraps a frame and its crop
 * rectangle and queues it. run takes frames one at a time, decodes the cropped luminance with
 * ZXing, and reports either a hit with the decoded text or a miss through the abstract callbacks.
 * Those callbacks run on this decoding thread, so any UI work in them needs its own hand-off. The
 * thread ends when it is interrupted, either between frames or while waiting for one.
 */
package com.melberen.camera;

import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melberen.common.ItemQueue;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public abstract class BarcodeDecodeThread extends Thread {
	private final ItemQueue<FrameData> frameQueue = new ItemQueue<FrameData>();

	private final MultiFormatReader reader;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	public abstract void onScanMissed(BarcodeDecodeThread thread);
	public abstract void onScanResult(BarcodeDecodeThread thread, String result);

	public BarcodeDecodeThread() {
		final Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
		// The POSSIBLE_FORMATS hint limits the reader to QR codes only.
		decodeFormats.addAll(EnumSet.of(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		reader = new MultiFormatReader();
		reader.setHints(hints);
	}

	public final void enqueueFrame(byte[] data, int dataWidth, int dataHeight, Rect crop) {
		// The byte array is stored by reference, not copied, so the caller must not refill it
		// until this frame is decoded.
		FrameData frame = new FrameData(data, dataWidth, dataHeight, crop);
		frameQueue.put(frame);
	}

	@Override
	public void run() {
		while (true) {
			try {
				// The flag is checked before each take, so an interrupt that arrives during a
				// decode ends the loop before the next frame.
				if (isInterrupted()) return;
				
				FrameData frame = frameQueue.take();
				// Only the crop rectangle of the luminance plane is read, and false means no
				// horizontal flip. The crop must lie inside dataWidth by dataHeight.
				final PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame.data, frame.dataWidth, frame.dataHeight, frame.left, frame.top, frame.width, frame.height, false);
				BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
				Result rawResult = null;
				try {
					rawResult = reader.decodeWithState(bitmap);
				} catch (ReaderException re) {
					// no code found in this frame
				} finally {
					// Clears the reader's state after each attempt, hit or miss, so every frame is
					// decoded from a fresh start.
					reader.reset();
				}

				if (rawResult == null) {
					onScanMissed(this);
				} else {
					onScanResult(this, rawResult.getText());
				}
			} catch (InterruptedException e) {
				break;
			}
		}
	}
}
