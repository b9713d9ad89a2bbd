/*
 * Base clip keyed by source, index and object, always reported playable.
 */
package com.melberen.videodb;

public class ClipBase extends Clip {

	protected ClipBase(int source, int index, Object object) {
		super(new ClipKey(2, source, index, object), 1);
	}

	@Override
	public final boolean isPlayable() {
		return true;
	}
}
