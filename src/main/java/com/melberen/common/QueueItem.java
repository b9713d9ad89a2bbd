package com.melberen.common;

/**
 * An item handed through a queue. MessageQueue.take fills obj with a posted object, or clears it
 * and sets what for a message. Subclasses that hold pooled data release it in recycle().
 */
public class QueueItem {
	public Object obj;
	public int what;

	public void recycle() {
		// NO-OP
	}
}
