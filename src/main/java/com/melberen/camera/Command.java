package com.melberen.camera;

/** One command for the writer loop: "ECMD<cls>.<code>" with p1 and p2. cls -1 controls the loop. */
final class Command {
	final int cls;
	final int code;
	final String p1;
	final String p2;

	Command(int cls, int code, String p1, String p2) {
		this.cls = cls;
		this.code = code;
		this.p1 = p1;
		this.p2 = p2;
	}
}
