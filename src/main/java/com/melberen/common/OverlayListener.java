package com.melberen.common;

/** Told of the player's overlay. */
public interface OverlayListener {
}
