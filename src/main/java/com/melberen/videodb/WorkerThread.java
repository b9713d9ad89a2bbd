/*
 * Adapts a VideoDecoder to ThreadedTask. The thread loop runs owner.threadLoop, and thread end
 * calls VideoDecoder.notifyStopped with the owner. Stopping calls wake on the owner's queue, and
 * preparation does nothing.
 */
package com.melberen.videodb;

import com.melberen.common.ThreadedTask;

import java.io.IOException;

final class WorkerThread extends ThreadedTask {
    final VideoDecoder owner;

    public WorkerThread(VideoDecoder decoder, String name) {
        super(name, null, 0);
        owner = decoder;
    }

    @Override
    public final void threadLoop(final Thread thread) throws IOException, InterruptedException {
        owner.threadLoop(thread);
    }

    @Override
    public final void onThreadEnd(final Thread thread) throws IOException {
        VideoDecoder.notifyStopped(owner, thread);
    }

    @Override
    public final void onStop() {
        owner.queue.wake();
    }

    @Override
    public final void onPrepare() {
    }
}
