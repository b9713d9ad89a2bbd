/*
 * Client side of a camera control link: each public request or setter becomes a Command with a
 * class, a code and two string parameters, posted on the shared CommandQueue that ClientLink's
 * send loop drains and writes to the socket. Replies parsed by ClientLink's receive loop are
 * stored in the four state objects held here. Subclasses read that state through the apply methods
 * and react through the abstract callbacks. Commands leave in the order they were posted, and
 * sendText and setLabel queue a list query after their write so the change comes back through the
 * same path.
 */
package com.melberen.camera;

import android.util.Log;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.regex.Pattern;

public abstract class CameraClient implements CameraCommands {

	/**
	 * Created once in the constructor as a ClientLink bound to this object; both of its loops
	 * reach back into the fields below through it.
	 */
	final com.melberen.common.TcpLink link;

	/**
	 * Written by ClientLink's receive loop as replies arrive and copied out by applySettings; its
	 * version also gates every command that checks isVersionSupported.
	 */
	final DeviceInfo settings = new DeviceInfo();
	/**
	 * Filled from the 0.27 and 0.28 replies; its dirty flag makes the receive loop post message 3.
	 */
	final StateTracker deviceList = new StateTracker();
	/**
	 * Filled from 0.21 replies; a change makes the receive loop post message 2.
	 */
	final CounterState imageState = new CounterState();
	/**
	 * Holds the 0.41, 0.42, 0.44 and 0.45 replies; its mode is checked by the initial state
	 * queries, and a change posts message 1.
	 */
	final ConnectionState bluetooth = new ConnectionState();
	/**
	 * Shared by both loops: setters and the receive loop post commands and messages, and the send
	 * loop takes them.
	 */
	final CommandQueue queue = new CommandQueue();

	/**
	 * Parses the act attribute of a reply: after ECMD come the class digits, any one character,
	 * then the code digits, so "ECMD0.28" gives class 0 and code 28; case is ignored, and find()
	 * also matches inside a longer string.
	 */
	static final Pattern commandPattern = Pattern.compile("ECMD(\\d+).(\\d+)",
			Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

	public CameraClient(InetAddress server, int port) {
		InetSocketAddress serverAddr = new InetSocketAddress(server, port);
		// Built here rather than passed in, so the link's callbacks reach this client through
		// ClientLink.owner.
		link = new ClientLink(this, "ccam", serverAddr);
	}

	@Override
	public final InetSocketAddress getServerAddress() {
		return link.getPeerAddress();
	}

	@Override
	public final void close() {
		link.close();
	}

	@Override
	public final void disconnect() {
		link.connect((InetSocketAddress) null);
	}

	//
	// callback methods
	//

	public abstract void onConnect();
	public abstract void onDisconnect();
	/**
	 * handleCode, handleText and handleBluetooth are called straight from the receive loop for the
	 * 0.35, 0.29 and 0.46 replies.
	 */
	public abstract void handleCode(int code);
	public abstract void handleText(String text);
	public abstract void handleBluetooth(int cmd, String mac, String name);
	/**
	 * onStatusRequest, onLockRequest, onUnlockRequest and onPhotoRequest run on the send loop when
	 * it takes messages 0 to 3, which the receive loop posts after settings, bluetooth, image
	 * state or device list change.
	 */
	public abstract void onStatusRequest();
	public abstract void onLockRequest();
	public abstract void onUnlockRequest();
	public abstract void onPhotoRequest();
	/**
	 * Called from the receive loop on a 0.47 reply, right after the bluetooth state is cleared.
	 */
	public abstract void onVideoRequest();

	//
	// apply state
	//

	@Override
	public final boolean applySettings(DeviceInfo info) {
		// Copies the latest stored replies into the caller's object and passes back what copyTo
		// reports.
		return settings.copyTo(info);
	}

	@Override
	public final boolean applyImageState(CounterState info) {
		return imageState.copyTo(info);
	}

	@Override
	public final boolean applyDeviceList(StateTracker info) {
		return deviceList.copyIfChanged(info);
	}

	@Override
	public final boolean applyBluetooth(ConnectionState info) {
		return bluetooth.copyIfChanged(info);
	}

	//
	// major commands
	//

	void queueCommand(int cls, int cmd, int val) {
		// The single int goes out as its decimal string in p1 with p2 empty; queueCommand(2, 3,
		// 40) is sent as act ECMD2.3, p1 "40", p2 "".
		Command t = new Command(cls, cmd, Integer.toString(val), "");
		queue.post(t);
	}

	void queueCommandWithArgs(int cmd, String p1, String p2) {
		// Always class 0; both parameters are sent as given.
		Command t = new Command(0, cmd, p1, p2);
		queue.post(t);
	}

	void queueShortCommand(int cls, int cmd) {
		// Both parameters are empty strings, so the packet carries only the act code.
		Command t = new Command(cls, cmd, "", "");
		queue.post(t);
	}

	@Override
	public final void setWifiMode(int index) {
		queueCommandWithArgs(32, Integer.toString(index), "");
	}

	public final void setPairing(int pairing, int pairingMode) {
		// Two zeros become pairing 0 with mode 5: setPairing(0, 0) sends p1 "0" and p2 "5", while
		// setPairing(0, 2) sends "0" and "2" unchanged.
		if (pairing == 0 && pairingMode == 0) {
			pairingMode = 5;
		}
		queueCommandWithArgs(36, Integer.toString(pairing), Integer.toString(pairingMode));
	}

	public final void setTimer(long time, int type) {
		// The long time goes out whole in p1, so values past the int range are kept.
		queueCommandWithArgs(33, Long.toString(time), Integer.toString(type));
	}

	@Override
	public final void sendText(String title, String contents) {
		queueCommandWithArgs(30, title, contents);
		// Followed by the same 0.28 query that requestDeviceList sends; its reply makes the
		// receive loop queue one 0.29 query per reported entry, so the list is read back after the
		// text.
		queueShortCommand(0, 28);
	}

	@Override
	public final void bindBluetooth(int cmd, String mac) {
		Log.d("CameraClient", "cmd_CAM_BT_doBind, type=" + cmd + ", mac=" + mac);
		queueCommandWithArgs(48, Integer.toString(cmd), mac);
	}

	@Override
	public final void unbindBluetooth(int type, String mac) {
		Log.d("CameraClient", "cmd_CAM_BT_doUnBind, type=" + type + ", mac=" + mac);
		queueCommandWithArgs(49, Integer.toString(type), mac);
	}

	@Override
	public final void setName(String name) {
		queueCommandWithArgs(6, name, "");
	}

	@Override
	public final void setLabel(String name) {
		queueCommandWithArgs(31, name, "");
		// Same trailing 0.28 query as sendText, so the label write is followed by a list refresh.
		queueShortCommand(0, 28);
	}

	@Override
	public final void applyWifiMode() {
		// Dropped, not queued, while settings.isVersionSupported() is false; the version it checks
		// is set from the 0.2 reply, so calls made before that reply may be lost.
		if (settings.isVersionSupported()) {
			queueShortCommand(0, 47);
		}
	}

	/**
	 * Package-private because the receive loop calls it twice, with 1 and then 0, when a 0.42
	 * reply reports state 1; the same version check applies.
	 */
	final void sendMode(int mode) {
		if (settings.isVersionSupported()) {
			queueCommand(0, 44, mode);
		}
	}

	@Override
	public final void setEnabled(boolean enabled) {
		if (settings.isVersionSupported()) {
			// The boolean goes out as "1" or "0".
			queueCommand(0, 43, enabled ? 1 : 0);
		}
	}

	//
	// simple commands
	//

	@Override
	public final void requestList() { queueShortCommand(0, 45); }
	@Override
	public final void requestPhoto() { queueShortCommand(0, 10); }
	@Override
	public final void requestSnapshot() { queueShortCommand(0, 37); }
	@Override
	public final void requestStop() { queueShortCommand(0, 11); }
	@Override
	public final void requestReset() { queueShortCommand(0, 26); }
	@Override
	public final void requestRestart() { queueShortCommand(0, 25); }
	public final void requestNext() { queueShortCommand(0, 27); }

	public final void requestDeviceInfo() { queueShortCommand(0, 2); }
	public final void requestName() { queueShortCommand(0, 4); }
	@Override
	public final void requestStatus() { queueShortCommand(0, 8); }
	public final void requestBatteryInfo() { queueShortCommand(0, 14); }
	@Override
	public final void requestDeviceList() { queueShortCommand(0, 28); }
	public final void requestDescription() { queueShortCommand(0, 38); }
	@Override
	public final void requestRecordMode() { queueShortCommand(0, 12); }
	@Override
	public final void requestFlip() { queueShortCommand(0, 15); }

	/**
	 * Class 2 queries; the receive loop stores each reply, for example the 2.2 reply through
	 * settings.setChannel.
	 */
	@Override
	public final void requestZoom() { queueShortCommand(2, 2); }
	public final void requestFormat() { queueShortCommand(2, 4); }
	@Override
	public final void requestMode() { queueShortCommand(2, 7); }
	public final void requestPreviewSize() { queueShortCommand(2, 13); }
	@Override
	public final void requestExposure() { queueShortCommand(2, 10); }
	public final void requestFrequency() { queueShortCommand(2, 24); }

	//
	// class 2 setters
	//

	public final void setZoom(int val) { queueCommand(2, 3, val); }
	/**
	 * Each class 2 setter sends its value as p1 and reads nothing back by itself; reading back is
	 * left to the request methods above.
	 */
	public final void setBrightness(int val) { queueCommand(2, 6, val); }
	public final void setSharpness(int val) { queueCommand(2, 9, val); }
	public final void setGain(int val) { queueCommand(2, 12, val); }
	public final void setFrequency(int val) { queueCommand(2, 23, val); }

	//
	// the setup screen's writes: each value is set through its class 2 setter and read back
	// through the request that answers it
	//

	@Override
	public final void setBitrate(int value) { setZoom(value); }
	@Override
	public final void applyBitrate() { requestZoom(); }
	@Override
	public final void setFrameRate(int value) { setSharpness(value); }
	/**
	 * 2.8 has no request method of its own; its reply is stored through settings.setQuality.
	 */
	@Override
	public final void applyFrameRate() { queueShortCommand(2, 8); }
	@Override
	public final void setQuality(int value) { setFrequency(value); }
	@Override
	public final void applyQuality() { requestFrequency(); }
	@Override
	public final void apply() { requestName(); }
	/**
	 * seconds and zoneHours go out as p1 and p2 of the 0.33 command built by setTimer.
	 */
	@Override
	public final void setTime(long seconds, int zoneHours) { setTimer(seconds, zoneHours); }
	/** The overlay mask is kept as the gain value. */
	@Override
	public final void setOverlay(int mask) { setGain(mask); }

	//
	// commands that the code gives no code for: codes that nothing else uses
	//

	@Override
	public final void requestSettings() { queueShortCommand(0, 20); }
	@Override
	public final void startRecording() { queueShortCommand(0, 39); }
	@Override
	public final void stopRecording() { queueShortCommand(0, 40); }
	@Override
	public final void setRecordSettings(int audio, int size) {
		// Both ints go out as decimal strings in p1 and p2 of a class 0, code 22 command.
		queueCommandWithArgs(22, Integer.toString(audio), Integer.toString(size));
	}
	@Override
	public final void setRecordMode(int mode) { queueCommand(2, 14, mode); }
	@Override
	public final void setVideoQuality(int quality) { queueCommand(0, 34, quality); }
	/**
	 * Both auto-connect calls share code 0.50 and differ only in the value, 1 or 0.
	 */
	@Override
	public final void enableAutoConnect() { queueCommand(0, 50, 1); }
	@Override
	public final void disableAutoConnect() { queueCommand(0, 50, 0); }
	@Override
	public final void powerOff() { queueShortCommand(0, 51); }
	@Override
	public final void reboot() { queueShortCommand(0, 52); }

	//
	// control commands for the writer loop
	//

	// queues the initial state queries
	public final void sendPing() {
		// Class -1 is never written to the socket; the send loop reads code 1 as the trigger to
		// queue its fixed set of first queries behind anything already posted.
		Command t = new Command(-1, 1, "", "");
		queue.post(t);
	}

	// stops the writer loop
	@Override
	public final void sendHeartbeat() {
		// Code 2 makes sendLoop return, so commands posted after this one are not sent by that
		// loop.
		Command t = new Command(-1, 2, "", "");
		queue.post(t);
	}

}
