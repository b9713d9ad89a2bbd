/*
 * Stands in as the connection of a camera entry that has no link. Every command method has an
 * empty body, getServerAddress returns null, and each apply method returns false. Because of this,
 * callers can use the CameraCommands interface without checking what kind of entry they hold.
 */
package com.melberen.camera;

import java.net.InetSocketAddress;

/** The connection of a local camera entry: there is no link, so nothing is sent or changed. */
final class LocalConnection implements CameraCommands {
	/**
	 * Callers that read this address must handle null here.
	 */
	@Override public InetSocketAddress getServerAddress() { return null; }
	@Override public void close() { }
	@Override public void disconnect() { }

	/**
	 * The apply methods change nothing, and each one returns false.
	 */
	@Override public boolean applySettings(DeviceInfo info) { return false; }
	@Override public boolean applyImageState(CounterState info) { return false; }
	@Override public boolean applyDeviceList(StateTracker info) { return false; }
	@Override public boolean applyBluetooth(ConnectionState info) { return false; }

	/**
	 * The request methods send nothing. The default requestOptions calls requestRecordMode, which
	 * does nothing here as well.
	 */
	@Override public void requestStatus() { }
	@Override public void requestSettings() { }
	@Override public void requestMode() { }
	@Override public void requestList() { }
	@Override public void requestPhoto() { }
	@Override public void requestSnapshot() { }
	@Override public void requestStop() { }
	@Override public void requestReset() { }
	@Override public void requestRestart() { }
	@Override public void requestRecordMode() { }
	@Override public void requestFlip() { }
	@Override public void requestZoom() { }
	@Override public void requestExposure() { }
	/**
	 * Starting and stopping recording have no effect on this entry.
	 */
	@Override public void startRecording() { }
	@Override public void stopRecording() { }
	@Override public void setWifiMode(int mode) { }
	@Override public void applyWifiMode() { }
	@Override public void setEnabled(boolean enabled) { }
	@Override public void enableAutoConnect() { }
	@Override public void disableAutoConnect() { }
	/**
	 * The Wi-Fi list calls neither add nor remove anything, and requestDeviceList produces no
	 * messages.
	 */
	@Override public void sendText(String ssid, String password) { }
	@Override public void setLabel(String ssid) { }
	@Override public void requestDeviceList() { }
	@Override public void bindBluetooth(int type, String mac) { }
	@Override public void unbindBluetooth(int type, String mac) { }
	/**
	 * The heartbeat, power-off and reboot calls are all ignored.
	 */
	@Override public void sendHeartbeat() { }
	@Override public void powerOff() { }
	@Override public void reboot() { }
	/**
	 * The setup screen's writes are dropped, and the apply calls that would ask for each value
	 * back do nothing.
	 */
	@Override public void setName(String name) { }
	@Override public void apply() { }
	@Override public void setBitrate(int value) { }
	@Override public void applyBitrate() { }
	@Override public void setFrameRate(int value) { }
	@Override public void applyFrameRate() { }
	@Override public void setQuality(int value) { }
	@Override public void applyQuality() { }
	@Override public void setTime(long seconds, int zoneHours) { }
	@Override public void setRecordSettings(int audio, int size) { }
	@Override public void setRecordMode(int mode) { }
	@Override public void setVideoQuality(int quality) { }
	@Override public void setOverlay(int mask) { }
}
