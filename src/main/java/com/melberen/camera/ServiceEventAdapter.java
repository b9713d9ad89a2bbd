package com.melberen.camera;

/**
 * Forwards each session callback to the matching static handler on CameraManager, along with the
 * service given at construction.
 */
final class ServiceEventAdapter extends SessionAdapter {
    final CameraManager service;

    ServiceEventAdapter(CameraManager service) {
        this.service = service;
    }

    @Override
    public final void onStarted(CCamSession session) {
        CameraManager.handleSessionStarted(this.service, session);
    }

    @Override
    public final void onDisconnected(CCamSession session) {
        CameraManager.handleSessionDisconnected(this.service, session);
    }

    @Override
    public final void onStatusChanged(CCamSession session) {
        CameraManager.handleSessionStatusChanged(this.service, session);
    }
}
