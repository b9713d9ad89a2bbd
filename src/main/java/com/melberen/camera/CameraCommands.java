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

	default void enableAutoConnect() {
		setEnabled(true);
	}

	default void disableAutoConnect() {
		setEnabled(false);
	}

	void bindBluetooth(int type, String mac);
	void unbindBluetooth(int type, String mac);
	void sendHeartbeat();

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
}
