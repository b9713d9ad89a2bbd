/*
 * Keeps an ordered list of PathIndex entries plus a separate count, with lookup by exact path,
 * bounds-checked access by position, appending, and removal of the first entry whose path matches.
 * add and remove keep count equal to the list size.
 */
package com.melberen.videodb;

import java.util.ArrayList;

public final class FileList {

    private int count = 0;
    private ArrayList<PathIndex> items = new ArrayList<PathIndex>();

    public final int size() {
        return this.count;
    }

    public final int indexOf(final String path) {
        for (int i = 0; i < count; i++) {
            if (items.get(i).path.equals(path))
                return i;
        }
        return -1;
    }

    public final PathIndex get(final int index) {
        return (index >= 0 && index < this.count) ? items.get(index) : null;
    }

    public final void add(final PathIndex item) {
        items.add(item);
        this.count++;
    }

    /**
     * Takes the other list's count and its ArrayList object itself, not a copy of its entries.
     */
    public final void copyFrom(final FileList other) {
        this.count = other.count;
        this.items = other.items;
    }

    public final boolean remove(final String path) {
        final int i = indexOf(path);
        if (i < 0)
            return false;
        this.items.remove(i);
        this.count--;
        return true;
    }
}
