package com.melberen.camera;

/**
 * Receives open, close, connection and message callbacks for a CameraManager.
 */
public interface ServiceStateListener {
    void onOpened(CameraManager service);

    void onMessage(CameraManager service, CCamSession session);

    void onClosed(CameraManager service);

    void onConnected(CameraManager service);

    void onDisconnected(CameraManager service);
}
