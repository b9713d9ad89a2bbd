/*
 * Holds the left, top, right and bottom edges as package-visible ints.
 */
package com.melberen.videodb;

public final class Bounds {
    int left;
    int top;
    int right;
    int bottom;
}
