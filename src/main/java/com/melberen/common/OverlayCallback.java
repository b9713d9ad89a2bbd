package com.melberen.common;

/** Asked by the player's overlay. */
public interface OverlayCallback {
}
