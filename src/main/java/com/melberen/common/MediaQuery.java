/*
 * Queries the phone's music on a new thread for each start call, then posts the list to the main
 * looper. cancel only stops the onResult call, so a query that has begun still runs to its end.
 */
package com.melberen.common;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;

/** Finds the phone's music on its own thread; onResult gets it on the main thread unless cancelled. */
public abstract class MediaQuery {
	private final ContentResolver resolver;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * volatile so that a cancel made on any thread is seen when the posted runnable runs on the
	 * main thread.
	 */
	private volatile boolean cancelled;

	public MediaQuery(ContentResolver resolver) {
		this.resolver = resolver;
	}

	public abstract void onResult(ArrayList<MediaItem> results);

	public final void start() {
		new Thread("MediaQuery") {
			@Override
			public void run() {
				final ArrayList<MediaItem> items = new ArrayList<MediaItem>();
				// Asks only for rows whose IS_MUSIC value is non-zero, sorted by title, and reads
				// the path and title of each.
				Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE },
						MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
				// A null cursor still delivers an empty list.
				if (cursor != null) {
					while (cursor.moveToNext()) {
						items.add(new MediaItem(cursor.getString(0), cursor.getString(1)));
					}
					cursor.close();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A cancel that lands after the query finished but before this runnable
						// runs still stops the result from being delivered.
						if (!cancelled) {
							onResult(items);
						}
					}
				});
			}
		}.start();
	}

	public final void cancel() {
		cancelled = true;
	}
}
