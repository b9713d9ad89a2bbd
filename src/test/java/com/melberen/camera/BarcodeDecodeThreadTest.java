/*
 * Feeds BarcodeDecodeThread a grayscale frame holding a QR code and expects the code's text
 * through onScanResult. It then feeds a blank frame and expects onScanMissed. Each result must
 * arrive within ten seconds.
 */
package com.melberen.camera;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeDecodeThreadTest {
	@Test
	public void frameWithQrCodeYieldsItsTextAndBlankFrameNothing() throws Exception {
		// Both callbacks put their results into one blocking queue, so the test thread can wait
		// for each outcome in turn, with a timeout.
		final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
		BarcodeDecodeThread thread = new BarcodeDecodeThread() {
			@Override
			public void onScanMissed(BarcodeDecodeThread t) {
				results.add("(missed)");
			}

			@Override
			public void onScanResult(BarcodeDecodeThread t, String result) {
				results.add(result);
			}
		};
		thread.start();
		int size = 240;
		BitMatrix code = new QRCodeWriter().encode("WIFI:S:carcam;P:secret;;", BarcodeFormat.QR_CODE, size, size);
		byte[] frame = new byte[size * size];
		byte[] blank = new byte[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// One byte per pixel, row by row: dark modules are 0 and light ones 255. For
				// example, pixel (3, 1) sits at index 1 * 240 + 3 = 243.
				frame[y * size + x] = code.get(x, y) ? 0 : (byte) 255;
				blank[y * size + x] = (byte) 255;
			}
		}
		// The crop rectangle covers the whole 240 by 240 frame, so the code is inside it.
		thread.enqueueFrame(frame, size, size, new Rect(0, 0, size, size));
		assertEquals("WIFI:S:carcam;P:secret;;", results.poll(10, TimeUnit.SECONDS));
		thread.enqueueFrame(blank, size, size, new Rect(0, 0, size, size));
		assertEquals("(missed)", results.poll(10, TimeUnit.SECONDS));
		thread.interrupt();
	}
}
