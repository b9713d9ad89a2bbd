package com.melberen.camera;

/**
 * Forwards each session callback to the matching static handler on CameraService, along with the
 * service given at construction.
 */
final class ServiceEventAdapter extends SessionAdapter {
    final CameraService service;

    ServiceEventAdapter(CameraService service) {
        this.service = service;
    }

    @Override
    public final void onStarted(CCamSession session) {
        CameraService.handleSessionStarted(this.service, session);
    }

    @Override
    public final void onDisconnected(CCamSession session) {
        CameraService.handleSessionDisconnected(this.service, session);
    }

    @Override
    public final void onStatusChanged(CCamSession session) {
        CameraService.handleSessionStatusChanged(this.service, session);
    }
}
