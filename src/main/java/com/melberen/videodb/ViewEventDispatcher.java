/*
 * Adapts VdbListener events for the presenter. Each callback wraps its arguments in a Runnable and
 * posts it to presenter.handler, so each task's work happens on the handler's thread, in posting
 * order, whatever thread raised the event. Frame data of type 1 is the one case decoded on the
 * calling thread, and even then its result reaches the view by a posted task.
 */
package com.melberen.videodb;

import android.graphics.Bitmap;

public final class ViewEventDispatcher implements VdbListener {
    /**
     * Package-visible so that each posted task can reach presenter.view and the presenter's
     * methods through dispatcher.presenter.
     */
    final VdbPresenter presenter;

    protected ViewEventDispatcher(VdbPresenter aPresenter) {
        presenter = aPresenter;
    }

    @Override
    public final void onReady() {
        // Handler.post queues the task without waiting. Its boolean result, false when the looper
        // is quitting, is ignored here and in every other callback.
        presenter.handler.post(new DispatchReadyTask(this));
    }

    @Override
    public final void onFileEvent(String aRef, boolean exists, boolean writable, byte[] data) {
        presenter.handler.post(new FileEventTask(this, aRef, exists, writable, data));
    }

    @Override
    public final void onCleared() {
        // Clearing goes to the presenter's clearAll, not to a view callback.
        presenter.handler.post(new DispatchResetTask(this));
    }

    @Override
    public final void onFlushRequested() {
        presenter.handler.post(new FlushTask(this));
    }

    @Override
    public final void onRefreshHeader() {
        presenter.handler.post(new DispatchHeaderTask(this));
    }

    @Override
    public final void onFlush() {
        presenter.handler.post(new DispatchFlushTask(this));
    }

    @Override
    public final void onLoadComplete() {
        presenter.handler.post(new DispatchRefreshTask(this));
    }

    @Override
    public final void onInfo(final int anId, final String info) {
        presenter.handler.post(new InfoTask(this, anId, info));
    }

    @Override
    public final void onInfoChanged(final StreamWrapper anInfo) {
        presenter.handler.post(new InfoChangedTask(this, anInfo));
    }

    @Override
    public final void onSettingChanged(final StreamConfig setting) {
        presenter.handler.post(new DispatchSettingTask(this, setting));
    }

    @Override
    public final void onPlaylistChanged(final ConfigMessage playlist) {
        presenter.handler.post(new DispatchPlaylistTask(this, playlist));
    }

    @Override
    public final void onStarted() {
        // Started, stopped, paused and resumed events are each posted, as a task that does nothing.
        presenter.handler.post(new IgnoredEventTask(this));
    }

    @Override
    public final void onStopped() {
        presenter.handler.post(new IgnoredEventTask(this));
    }

    @Override
    public final void onStatusChanged(final ListMessage status) {
        presenter.handler.post(new DispatchStatusTask(this, status));
    }

    @Override
    public final void onPageChanged(final int aPosition) {
        presenter.handler.post(new DispatchPositionTask(this, aPosition));
    }

    @Override
    public final void onIndexCleared(final int anId) {
        // The id is posted inside a DispatchNoopTask, so running it leaves the presenter and view
        // unchanged.
        presenter.handler.post(new DispatchNoopTask(this, anId));
    }

    @Override
    public final void onThumbnailChanged(final StreamState state, final boolean forceRefresh) {
        // forceRefresh reaches the view as its forceUpdate argument.
        presenter.handler.post(new DispatchItemTask(this, state, forceRefresh));
    }

    @Override
    public final void onFrameData(final FrameBuffer frames) {
        // Frames of type 1 are handled on the calling thread
        if (frames.header.type == 1) {
            // loadFrameData then posts a ClipSetFramesTask, so view.onFramesLoaded still runs on
            // the handler's thread. Other types are wrapped in a FrameDataTask.
            presenter.loadFrameData(frames);
        } else {
            presenter.handler.post(new FrameDataTask(this, frames));
        }
    }

    @Override
    public final void onPaused() {
        presenter.handler.post(new IgnoredEventTask(this));
    }

    @Override
    public final void onResumed() {
        presenter.handler.post(new IgnoredEventTask(this));
    }

    @Override
    public final void onClipSetChanged(final ClipStore aClipSet) {
        presenter.handler.post(new ClipSetChangedTask(this, aClipSet));
    }

    @Override
    public final void onClipRemoved(final ClipKey aKey) {
        presenter.handler.post(new ClipRemovedTask(this, aKey));
    }

    @Override
    public final void onClipChanged(final int anId, final Clip anEntry) {
        // The short form passes replace as false.
        onClipChanged(anId, false, anEntry);
    }

    @Override
    public final void onClipSetReset(final int anId) {
        // Runs presenter.resetClipSet(anId) on the handler thread. That clears the matching
        // playlist and calls view.onSlideChanged.
        presenter.handler.post(new DispatchPageTask(this, anId));
    }

    @Override
    public final void onClipChanged(final int anId, final boolean replace, final Clip anEntry) {
        presenter.handler.post(new ClipChangedTask(this, anId, replace, anEntry));
    }

    @Override
    public final void onSetRemoved(final int aNumber) {
        presenter.handler.post(new DispatchRemoveTask(this, aNumber));
    }

    @Override
    public final void onSizeChanged(final int anId, final int info) {
        presenter.handler.post(new SizeChangedTask(this, anId, info));
    }

    @Override
    public final void onPageLoaded(final int aPage) {
        presenter.handler.post(new PageLoadedTask(this, aPage));
    }

    @Override
    public final void onDataLoaded(final MediaInfo aMediaInfo, final byte[] bytes) {
        presenter.handler.post(new DataLoadedTask(this, aMediaInfo, bytes));
    }

    @Override
    public final void onIndexChanged(final int anIndex) {
        presenter.handler.post(new IndexChangedTask(this, anIndex));
    }

    @Override
    public final void onBytesLoaded(final MediaInfo aMediaInfo, final byte[] bytes) {
        presenter.handler.post(new BytesLoadedTask(this, aMediaInfo, bytes));
    }

    @Override
    public final void onBitmapLoaded(final MediaInfo aMediaInfo, final Bitmap aBitmap) {
        presenter.handler.post(new BitmapLoadedTask(this, aMediaInfo, aBitmap));
    }

    @Override
    public final void onSettingsChanged(final FileList settings) {
        presenter.handler.post(new SettingsChangedTask(this, settings));
    }

    @Override
    public final void onClipSetListChanged(final PlaylistList playlists) {
        presenter.handler.post(new ClipSetListChangedTask(this, playlists));
    }

    @Override
    public final void onMessage(final String fileName) {
        presenter.handler.post(new MessageTask(this, fileName));
    }

    @Override
    public final void onSlideChanged(final int result) {
        presenter.handler.post(new SlideChangedTask(this, result));
    }
}
