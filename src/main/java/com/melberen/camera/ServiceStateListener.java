package com.melberen.camera;

/**
 * Receives open, close, connection and message callbacks for a CameraService.
 */
public interface ServiceStateListener {
    void onOpened(CameraService service);

    void onMessage(CameraService service, CCamSession session);

    void onClosed(CameraService service);

    void onConnected(CameraService service);

    void onDisconnected(CameraService service);
}
