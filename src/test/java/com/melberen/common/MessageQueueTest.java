/*
 * Checks that a message posted with a 150 ms delay is held back while objects posted after it come
 * out first, in posting order.
 */
package com.melberen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessageQueueTest {
	@Test
	public void messagesWaitForTheirDelayAndObjectsKeepTheirOrder() throws Exception {
		MessageQueue<String> queue = new MessageQueue<String>();
		QueueItem item = new QueueItem();
		long start = System.nanoTime();
		queue.postMessage(7, 150);
		queue.post("first");
		queue.post("second");
		queue.take(item);
		assertEquals("first", item.obj);
		queue.take(item);
		assertEquals("second", item.obj);
		// The third take blocks until the 150 ms (150000000 ns) are over; then item holds the
		// message's what, 7, and no object.
		queue.take(item);
		assertNull(item.obj);
		assertEquals(7, item.what);
		assertTrue(System.nanoTime() - start >= 150000000L);
	}
}
