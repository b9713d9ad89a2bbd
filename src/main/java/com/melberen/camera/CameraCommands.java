package com.melberen.camera;

import java.net.InetSocketAddress;

/** What the app asks of a camera through CCamSession.getConnection(). */
public interface CameraCommands {
	InetSocketAddress getServerAddress();
	void close();
	void disconnect();

	boolean applySettings(DeviceInfo info);
	boolean applyImageState(CounterState info);
	boolean applyDeviceList(StateTracker info);
	boolean applyBluetooth(ConnectionState info);

	void requestStatus();
	void requestSettings();
	void requestMode();
	void requestList();
	void requestPhoto();
	void requestSnapshot();
	void requestStop();
	void requestReset();
	void requestRestart();
	void requestRecordMode();
	void requestFlip();
	void requestZoom();
	void requestExposure();

	/** Asks for the recorded time again, which the reply to requestRecordMode carries. */
	default void requestOptions() {
		requestRecordMode();
	}

	void startRecording();
	void stopRecording();

	void setWifiMode(int mode);
	void applyWifiMode();
	void setEnabled(boolean enabled);
	void enableAutoConnect();
	void disableAutoConnect();
	/** Adds a network to the camera's Wi-Fi list. */
	void sendText(String ssid, String password);
	/** Takes a network off the camera's Wi-Fi list. */
	void setLabel(String ssid);
	/** Asks for the camera's Wi-Fi list: its entries come as messages. */
	void requestDeviceList();

	void bindBluetooth(int type, String mac);
	void unbindBluetooth(int type, String mac);
	void sendHeartbeat();
	void powerOff();
	void reboot();

	// the setup screen's writes; each apply asks for the written value back
	void setName(String name);
	void apply();
	void setBitrate(int value);
	void applyBitrate();
	void setFrameRate(int value);
	void applyFrameRate();
	void setQuality(int value);
	void applyQuality();
	void setTime(long seconds, int zoneHours);
	void setRecordSettings(int audio, int size);
	void setRecordMode(int mode);
	void setVideoQuality(int quality);
	void setOverlay(int mask);
}
