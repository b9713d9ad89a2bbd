/*
 * Declares a public final class with no fields or methods.
 */
package com.melberen.videodb;

public final class EmptyPlaceholder {
}
