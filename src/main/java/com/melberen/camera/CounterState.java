/*
 * Holds one int whose version rises only when setValue receives a different value. copyTo updates
 * a reader's copy and returns true only when the versions differ, and it leaves the reader's
 * changed flag untouched.
 */
package com.melberen.camera;

public final class CounterState {
    public static final CounterState EMPTY = new CounterState();
    public int version = 0;
    public boolean changed = false;
    public int value = -1;

    public final synchronized void setValue(int value) {
        if (this.value != value) {
            this.value = value;
            this.version++;
            this.changed = true;
        }
    }

    public final synchronized boolean copyTo(CounterState other) {
        boolean changed;
        if (this.version == other.version) {
            changed = false;
        } else {
            other.version = this.version;
            other.value = this.value;
            changed = true;
        }
        return changed;
    }
}
