/*
 * Keeps a clip set as an ArrayList of Clip objects, with a running count and a running sum of
 * durationMs that capacity reports. addItem places a clip by unsigned order, removeItem places it
 * by its index field, and append adds it at the end. setEntryState moves one clip and renumbers
 * the index fields of the clips it passes. updateItem swaps in a clip with an equal key and can
 * set or clear the selected key that containsItem tests. VdbPresenter makes these calls after
 * finding the store by a key's index.
 */
package com.melberen.videodb;

import java.util.ArrayList;
import java.util.Collections;

public final class ArrayClipSet extends ClipStore {
    /**
     * Mirrors clips.size(). Every method that adds or removes list entries adjusts it, and
     * getItem, indexOf, removeEntry and findClip bound their work by it.
     */
    private int count = 0;
    /**
     * Sum of durationMs for the held clips, in milliseconds. It is an int, so it wraps once the
     * sum passes Integer.MAX_VALUE.
     */
    private int totalSize = 0;
    private ClipKey selectedKey = null;
    private ArrayList<Clip> clips = new ArrayList<Clip>();

    public ArrayClipSet(final int type, final int index) {
        super(type, index);
    }

    @Override
    public final int count() {
        return count;
    }

    @Override
    public final Clip getItem(final int index) {
        return index >= 0 && index < count ? clips.get(index) : null;
    }

    @Override
    public final void addItem(final Clip anItem) {
        // Masking treats order as unsigned, so an order of -1 sorts after every non-negative
        // order. The loop stops at the first clip with a larger order, so a new clip goes after
        // clips with an equal order. For example, orders 1,3,3,7 with a new 3 give position 3.
        final long order = anItem.clipKey.order & 0xFFFFFFFFL;
        int position = 0;

        for (Clip item : clips) {
            if (order < (item.clipKey.order & 0xFFFFFFFFL)) {
                break;
            }

            ++position;
        }

        // The inserted clip's index field is left as it was.
        clips.add(position, anItem);
        ++count;
        totalSize += anItem.durationMs;
    }

    @Override
    public final void mergeStore(final ClipStore aSource) {
        // The cast throws ClassCastException for any other ClipStore type. After the merge, both
        // stores share one ArrayList.
        final ArrayClipSet source = (ArrayClipSet) aSource;
        selectedKey = source.selectedKey;
        count = source.count;
        totalSize = source.totalSize;
        clips = source.clips;
    }

    @Override
    public final boolean updateItem(final Clip anItem, final boolean updateDirection, final boolean removeOnNull) {
        for (int i = 0; i < clips.size(); ++i) {
            final Clip existing = clips.get(i);

            // The new clip takes the old one's slot, and the total changes by the difference in
            // duration. Count stays the same, and when no key matches nothing is inserted.
            if (existing.clipKey.equals(anItem.clipKey)) {
                totalSize -= existing.durationMs;
                totalSize += anItem.durationMs;
                clips.set(i, anItem);

                // With updateDirection true, removeOnNull true clears the selected key and false
                // selects the new clip's key. With updateDirection false the selection is
                // untouched.
                if (updateDirection) {
                    selectedKey = removeOnNull ? null : anItem.clipKey;
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean removeEntry(final ClipKey aKey) {
        for (int a = 0; a < count; ++a) {
            final Clip clip = clips.get(a);

            if (clip.clipKey.equals(aKey)) {
                // Later clips move down one slot but keep their old index fields.
                clips.remove(a);
                --count;
                totalSize -= clip.durationMs;

                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean setEntryState(final ClipKey aKey, final int newIndex) {
        // A missing key gives oldIndex -1, which fails both branches below. An oldIndex equal to
        // newIndex also fails both, so both cases return false.
        if (newIndex < 0 || newIndex >= count) {
            return false;
        }

        final int oldIndex = indexOf(aKey);

        // Moving forward shifts each clip between the two positions back one slot and rewrites its
        // index. For example, a move from 1 to 3 sends the clips in slots 2 and 3 to slots 1 and
        // 2.
        if (oldIndex >= 0 && oldIndex < newIndex) {
            final Clip clip = clips.get(oldIndex);

            for (int i = oldIndex; i < newIndex; ++i) {
                final Clip next = clips.get(i + 1);
                next.index = i;
                clips.set(i, next);
            }

            clip.index = newIndex;
            clips.set(newIndex, clip);

            return true;
        } else if (oldIndex > newIndex) {
            final Clip clip = clips.get(oldIndex);

            for (int i = oldIndex; i > newIndex; --i) {
                final Clip prev = clips.get(i - 1);
                prev.index = i;
                clips.set(i, prev);
            }

            clip.index = newIndex;
            clips.set(newIndex, clip);

            return true;
        }

        return false;
    }

    @Override
    public final int capacity() {
        return totalSize;
    }

    @Override
    public final int indexOf(final ClipKey aKey) {
        for (int a = 0; a < count; ++a) {
            final Clip clip = clips.get(a);

            if (clip.clipKey.equals(aKey)) {
                return a;
            }
        }

        return -1;
    }

    @Override
    public final void removeItem(final Clip anItem) {
        // position ends at the first slot not below anItem.index, clamped to 0..count. With count
        // 4, index 2 gives 2, a negative index gives 0 and index 9 gives 4.
        int position = 0;

        for (int a = 0; a < count; ++a) {
            if (anItem.index <= a) {
                break;
            }

            position = a + 1;
        }

        clips.add(position, anItem);
        ++count;
        totalSize += anItem.durationMs;

        // Renumbers the inserted clip and every clip after it so their index fields match their
        // slots. Clips before position keep their values.
        for (int a = position; a < count; ++a) {
            final Clip c = clips.get(a);
            c.index = a;
        }
    }

    @Override
    public final void clear() {
        // selectedKey keeps its value across clear.
        count = 0;
        totalSize = 0;
        clips.clear();
    }

    // ==== Access methods ============================================================================================

    public final void setSelectedKey(final ClipKey aKey) {
        selectedKey = aKey;
    }

    @Override
    public final boolean containsItem(final Clip query) {
        // Tests only against the selected key, not against the clips held. A null selection gives
        // false.
        return selectedKey != null && selectedKey.equals(query.clipKey);
    }

    public final Clip findClip(final ClipKey aKey) {
        for (int a = 0; a < count; ++a) {
            final Clip clip = clips.get(a);

            if (clip.clipKey.equals(aKey)) {
                return clip;
            }
        }

        return null;
    }

    public final void markAllDirty() {
        for (Clip clip : clips) {
            clip.marked = true;
        }
    }

    public final void append(final Clip clip) {
        // Sets index to the slot the clip will take. Order is not consulted here, unlike in
        // addItem.
        clip.index = clips.size();
        clips.add(clip);
        ++count;
        totalSize += clip.durationMs;
    }

    public final void sortByRank() {
        // Sorts by descending sortKey through ClipComparator. Index fields are not rewritten after
        // the sort.
        Collections.sort(clips, new ClipComparator());
    }
}
