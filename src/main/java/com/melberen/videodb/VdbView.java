/*
 * Lists the callbacks a view implements. VdbPresenter calls the clip and clip-set ones right after
 * changing its stores. The Dispatch tasks call others when the presenter's Handler runs them.
 */
package com.melberen.videodb;

import android.graphics.Bitmap;

import com.melberen.common.TrackData;

public interface VdbView {
    void onFileEvent(final String filePath, final boolean exists, final boolean writable, final byte[] mimeType);

    void onClipReplaced(final Clip oldClip, final Clip newClip);

    void onClipUpdated(final Clip clip);

    void onClipInserted(final Clip clip);

    void onClipAppended(final Clip clip);

    void onClipMoved(final Clip clip);

    void onClipReordered(final Clip clip);

    void onClipRemoved(final ClipKey clipKey);

    /**
     * VdbPresenter.resetClipSet passes the requested id here even when no playlist matched.
     */
    void onSlideChanged(final int slideIndex);

    void onClipSetChanged(final ClipStore clipStore);

    void onClipSetListChanged();

    void onSetRemoved(final int setId);

    void onReset();

    void onFlush();

    void onLoadComplete();

    void onRefreshHeader();

    void onInfoChanged(final StreamWrapper streamWrapper);

    void onSettingChanged(final StreamConfig streamConfig);

    void onPlaylistChanged(final ConfigMessage configMessage);

    void onStatusChanged(final ListMessage listMessage);

    void onSettingsChanged();

    /**
     * forceUpdate carries the flag passed to ViewEventDispatcher.onThumbnailChanged.
     */
    void onThumbnailChanged(final StreamState streamState, final boolean forceUpdate);

    void onFrameData(final FrameBuffer frameBuffer);

    /**
     * Receives the TrackData that VdbPresenter.loadFrameData builds, delivered through
     * ClipSetFramesTask.
     */
    void onFramesLoaded(final TrackData frameData);

    void onIndexCleared(final int index);

    void onPageChanged(final int page);

    void onCleared();

    void onReady();

    void onBytesLoaded(final MediaInfo mediaInfo, final byte[] data);

    void onBitmapLoaded(final MediaInfo mediaInfo, final Bitmap bitmap);

    void onDataLoaded(final MediaInfo mediaInfo, final byte[] data);
}
