/*
 * Orders clips by sortKey. The only constructor sets mode 0, which puts higher sortKey values
 * first, and ArrayClipSet.sortByRank uses that order.
 */
package com.melberen.videodb;

import java.util.Comparator;

final class ClipComparator implements Comparator {
    private final int mode;

    public ClipComparator() {
        mode = 0;
    }

    @Override
    public final int compare(Object a, Object b) {
        final Clip ca = (Clip) a;
        final Clip cb = (Clip) b;

        switch (mode) {
            case 0:
                return ca.sortKey > cb.sortKey ? -1 : (ca.sortKey == cb.sortKey ? 0 : 1);

            case 1:
                // Mode 1 gives the ascending order.
                return ca.sortKey > cb.sortKey ? 1 : (ca.sortKey == cb.sortKey ? 0 : -1);

            default:
                return 0;
        }
    }
}
