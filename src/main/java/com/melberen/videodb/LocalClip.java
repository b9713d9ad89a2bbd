/*
 * Phone clip backed by a file; its timestamp holds the file length in bytes.
 */
package com.melberen.videodb;

import android.net.Uri;

import java.io.File;

public final class LocalClip extends ClipBase {

	public final File file;
	public int clipDate;
	public boolean hasGps;
	public boolean hasAcc;
	public boolean hasObd;
	
	public LocalClip(File file) {
		super(1, 0, file);
		this.file = file;
		timestamp = file.length();		
	}

	@Override
	public final Uri getUri() {
		return Uri.fromFile(file);
	}

}
