/*
 * Binds MessageQueue to Command, the item type both ClientLink loops exchange.
 */
package com.melberen.camera;

final class CommandQueue extends com.melberen.common.MessageQueue<Command> {

	public CommandQueue() {
	}

}
