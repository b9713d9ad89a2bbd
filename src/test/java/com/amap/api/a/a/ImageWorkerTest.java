/*
 * Runs under Robolectric against a subclass of m whose a(Object) records each call and can be held
 * on a latch. The test expects one tile requested twice to be loaded once, with both requests
 * getting the same bitmap. It also expects a tile passed to m.a while a load is held to end up
 * with no bitmap.
 */
package com.amap.api.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.a.bu;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageWorkerTest {
	static final class Worker extends m {
		final List<Object> loaded = new CopyOnWriteArrayList<Object>();
		/**
		 * A count of zero lets loads pass at once; the test later swaps in a count of one to hold
		 * loads. The field is volatile so a loading thread sees the replaced latch.
		 */
		volatile CountDownLatch gate = new CountDownLatch(0);

		Worker(Context context) {
			super(context);
		}

		@Override
		protected Bitmap a(Object data) {
			loaded.add(data);
			try {
				// Waits at most ten seconds, so a latch that is never counted down slows the test
				// rather than hanging it.
				gate.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				return null;
			}
			return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		}
	}

	static bu.a tile(int x, int y, int zoom) {
		bu.a tile = new bu.a();
		tile.a = x;
		tile.b = y;
		tile.c = zoom;
		return tile;
	}

	static void drain() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// Returns once a countdown passed to m.b.d_2.execute has run, or after ten seconds.
		m.b.d_2.execute(done::countDown);
		done.await(10, TimeUnit.SECONDS);
	}

	@Test
	public void bitmapIsLoadedOnceThenServedFromCacheAndCancelStopsLoad() throws Exception {
		Worker worker = new Worker(RuntimeEnvironment.getApplication());
		worker.a(new j.a());
		bu.a first = tile(1, 2, 3);
		worker.a(false, first);
		drain();
		assertNotNull(first.bitmap);

		bu.a again = tile(1, 2, 3);
		worker.a(false, again);
		// This tile has the same coordinates as first, and the test expects the very same bitmap,
		// an unset g, and no second call to a(Object).
		assertSame(first.bitmap, again.bitmap);
		assertNull(again.g);
		assertEquals(1, worker.loaded.size());

		worker.gate = new CountDownLatch(1);
		worker.a(false, tile(5, 5, 5));
		bu.a cancelled = tile(6, 6, 6);
		worker.a(false, cancelled);
		// Passed to m.a while the load of tile (5, 5, 5) is held. After the release and drain, the
		// test expects this tile to have no bitmap. It also expects only two calls to a(Object):
		// one for first and one for the held tile.
		m.a(cancelled);
		worker.gate.countDown();
		drain();
		assertNull(cancelled.bitmap);
		assertEquals(2, worker.loaded.size());
	}
}
