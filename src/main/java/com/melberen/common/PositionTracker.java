package com.melberen.common;

/** Where an overlay's controls are; the player's overlay state holds one. */
public final class PositionTracker {
}
