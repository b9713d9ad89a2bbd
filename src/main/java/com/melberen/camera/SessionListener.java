/*
 * Callbacks for one camera session. They are invoked from tasks posted to the session's handler,
 * so they run on that handler's thread.
 */
package com.melberen.camera;

public interface SessionListener {
	public void onStarted(CCamSession session);
	public void onMessageReceived(CCamSession session, String text);
	public void onCodeReceived(CCamSession session, int code);
	public void onDeviceChanged(CCamSession session, int cmd, String mac, String name);
	public void onDisconnected(CCamSession session);
	public void onStatusChanged(CCamSession session);
	/**
	 * Options and mode changes are reported only when applying new data found a change.
	 */
	public void onOptionsChanged(CCamSession session);
	public void onModeChanged(CCamSession session);
	public void onStatusCleared(CCamSession session);
}
