package com.melberen.videodb;

/** A reply of the video database that the player's screens handle. */
public final class ConfigMessage {
}
