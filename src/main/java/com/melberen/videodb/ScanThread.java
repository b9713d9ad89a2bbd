/*
 * Runs the owner's loop until it ends or fails, then releases the owner's metadata retriever.
 */
package com.melberen.videodb;

import java.io.IOException;

final class ScanThread extends Thread {

	final ClipLoader owner;

	ScanThread(ClipLoader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			owner.runLoop(this);
		} catch (IOException e) {
		} catch (InterruptedException e) {
		}
		owner.releaseRetriever();
	}
}
