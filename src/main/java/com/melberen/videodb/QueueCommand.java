package com.melberen.videodb;

/** A command for a client's loop, carrying its object. */
final class QueueCommand {
	Object payload;
}
