/*
 * HttpRemuxer subclass that reports back to its VideoDecoder. Event 0 passes the remuxer to
 * onRemuxerFinished, event 1 sets its error flag first and then does the same, and other events
 * are ignored.
 */
package com.melberen.videodb;

final class RemuxListener extends HttpRemuxer {

    final VideoDecoder owner;

    RemuxListener(final VideoDecoder owner, final int index) {
        super(index);
        this.owner = owner;
    }

    @Override
    public final void onEventAsync(final HttpRemuxer progress, final int event, final int param1, final int param2) {
        if (event == 0)
            VideoDecoder.onRemuxerFinished(this.owner, progress);
        if (event == 1) {
            progress.setError(true);
            VideoDecoder.onRemuxerFinished(this.owner, progress);
        }
    }
}
