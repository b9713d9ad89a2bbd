/*
 * One paired-device slot. Id and name are fixed, while code, address and label change, and copyTo
 * copies only those three.
 */
package com.melberen.camera;

public final class PairedDevice {
	public final int id;
	public int code;
	public String address;
	public String label;
	public final String name;

	public PairedDevice(int id, String name) {
		this.id = id;
		this.code = -1;
		this.address = "";
		this.label = "";
		this.name = name;
	}

	public final void copyTo(PairedDevice dst) {
		dst.code = code;
		dst.address = address;
		dst.label = label;
	}
}
