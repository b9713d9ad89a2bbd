/*
 * Versioned holder of a mode and a level. Setters bump version and set dirty only on a real
 * change, and copyIfChanged copies both values into a reader's copy when the versions differ.
 */
package com.melberen.camera;

/** tracks mode and level changes */
public final class StateTracker {
	public static final StateTracker DEFAULT = new StateTracker(); 

	public int level = 0;
	public int mode = -1;
	public int version = 0;

	public boolean dirty = false;

	private final void markChanged() {
		version++;
		dirty = true;
	}

	/**
	 * A fresh tracker has version 0, so copying from an unchanged source returns false.
	 */
	public final synchronized boolean copyIfChanged(StateTracker dst) {
		if (version != dst.version) {
			dst.version = version;
			dst.mode = mode;
			dst.level = level;
			return true;
		} else {
			return false;
		}
	}

	public final synchronized void setLevel(int level) {
		if (this.level != level) {
			this.level = level;
			markChanged();
		}
	}

	public final synchronized void setMode(int mode) {
		if (this.mode != mode) {
			this.mode = mode;
			markChanged();
		}
	}
}
