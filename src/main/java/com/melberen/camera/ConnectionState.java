/*
 * A versioned record of a connection's mode, state, option and two paired devices, mostly updated
 * under the object's lock. Each setter that changes a value bumps version and sets dirty.
 * copyIfChanged copies everything into a reader's own instance only when the versions differ,
 * which lets a reader poll cheaply. Values are compared first, so repeating the current value does
 * not count as a change.
 */
package com.melberen.camera;

public final class ConnectionState {
	/**
	 * Shared default returned when there is no session; it is mutable, so any write to it is seen
	 * by every user.
	 */
	public static final ConnectionState INSTANCE = new ConnectionState();

	public int version;
	public int mode;
	public int state;
	public boolean pending;
	public boolean locked;
	public int option;
	public PairedDevice obdDevice = new PairedDevice(0, "OBD");
	public PairedDevice hidDevice = new PairedDevice(1, "HID");

	public boolean dirty;
	
	public ConnectionState() {
		version = 0;
		dirty = false;
		mode = -1;
		state = -1;
		locked = false;
		option = 0;
	}

	public final synchronized void touch() {
		markChanged();
	}

	private void markChanged() {
		version++;
		dirty = true;
	}

	private final static boolean isValidMode(int mode) {
		// Only codes 1 to 3 count as active; 0, the initial -1 and every other code do not.
		switch (mode) {
		case 1:
		case 2:
		case 3:
			return true;
		case 0:
		default:
			return false;
		}
	}

	public final synchronized boolean copyIfChanged(ConnectionState dst) {
		// Compares versions only. A dst made with the constructor has version 0, so a source that
		// was never changed returns false and leaves dst untouched.
		if (version != dst.version) {
			dst.version = version;
			dst.mode = mode;
			dst.state = state;
			dst.pending = pending;
			dst.locked = locked;
			dst.option = option;

			obdDevice.copyTo(dst.obdDevice);
			hidDevice.copyTo(dst.hidDevice);
			return true;
		} else {
			return false;
		}
	}

	public final boolean hasDevice(int id, String address) {
		// Needs both the id and the exact address of the same device; unchanged devices hold
		// empty-string addresses.
		return ((hidDevice.id == id) && (hidDevice.address.equals(address))) || ((obdDevice.id == id) && (obdDevice.address.equals(address)));
	}

	public final boolean isModeActive(int id) {
		if (hidDevice.id == id) {
			return isValidMode(hidDevice.code);
		} else if (obdDevice.id == id) {
			return isValidMode(obdDevice.code);
		} else {
			return false;
		}
	}

	public final synchronized void setMode(int mode) {
		if (this.mode != mode) {
			this.mode = mode;
			markChanged();
		}
	}

	public final synchronized void setState(int state) {
		if (this.state != state) {
			this.state = state;
			// Pending is cleared only when the state actually differs; setting the current state
			// again leaves it as it was.
			pending = false;
			markChanged();
		}
	}

	public final synchronized void setOption(int option) {
		if (this.option != option) {
			this.option = option;
			markChanged();
		}
	}
	
	/**
	 * Sets the state and marks it pending, which keeps isAvailable and isReady false until
	 * setState records a different state.
	 */
	public final void setPowerState(boolean isOn) {
		state = isOn ? 1 : 0;
		pending = true;
	}

	public final synchronized void updateDevice(int id, int code, String address, String label) {
		PairedDevice info;
		if (id == obdDevice.id) {
			info = obdDevice;
		} else if (id == hidDevice.id) {
			info = hidDevice;
		} else {
			return;
		}
		// A change in any of code, address or label counts, and only then does version move.
		if ((info.code != code) || (!info.address.equals(address)) || (!info.label.equals(label))) {
			info.code = code;
			info.address = address;
			info.label = label;
			markChanged();
		}
	}

	/** Forgets both devices. */
	public final synchronized void clear() {
		// Fresh devices supply code -1 and empty strings; ids and names stay, because they are
		// final.
		new PairedDevice(0, "OBD").copyTo(obdDevice);
		new PairedDevice(1, "HID").copyTo(hidDevice);
		markChanged();
	}

	public final boolean isAvailable() {
		// -1 is the constructor's unknown state.
		return (state != -1) && (!pending) && (!locked);
	}

	public final boolean isReady() {
		return (state != -1) && (!pending) && (!locked);
	}

	public final void lock() {
		locked = true;
	}
}
