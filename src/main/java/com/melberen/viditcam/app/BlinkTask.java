/*
 * Blinks the thumbnails of recording rows in the camera list. Each tick walks the visible rows and
 * updates the overlay alpha of each shown thumbnail. The task then either restarts itself or
 * clears the adapter's blinkTask.
 */
package com.melberen.viditcam.app;

import android.view.View;

import com.melberen.common.OverlayImageView;
import com.melberen.common.ScrollTask;

final class BlinkTask extends ScrollTask {
	final CameraListAdapter adapter;

	BlinkTask(CameraListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onTick(ScrollTask task) {
		// A tick delivered to a task that is no longer the adapter's blinkTask does nothing.
		if (task == this.adapter.blinkTask) {
			int firstItemPosition = this.adapter.listView.getFirstVisiblePosition();
			int lastItemPosition = this.adapter.listView.getLastVisiblePosition();
			int onCount = 0;
			for (int pos = firstItemPosition; pos <= lastItemPosition; pos++) {
				View view = this.adapter.getChildViewAt(pos);
				if (view != null) {
					CameraItemHolder holder = (CameraItemHolder) view.getTag();
					OverlayImageView thumbnail = holder.thumbnail;
					if (thumbnail.isShownX()) {
						// stays visible for several ticks, then goes dark for one tick
						if (thumbnail.getOverlayAlpha() == 255) {
							thumbnail.zOrder++;
							// Example: starting from alpha 255 and zOrder 0, ticks one to five
							// raise zOrder to 5 and keep the overlay lit. The sixth tick makes
							// zOrder 6, which exceeds 5, so it resets to 0 and the overlay goes
							// dark.
							if (MAX_RECORDING_BLINK < thumbnail.zOrder) {
								thumbnail.zOrder = 0;
								thumbnail.setOverlayAlpha(0);
							}
						} else {
							thumbnail.setOverlayAlpha(255);
						}
						onCount++;
					}
				}
			}

			if (onCount > 0) {
				this.adapter.blinkTask.start(200);
			} else {
				this.adapter.blinkTask.cancel();
				// Clearing the field lets the next bind of a recording row create and start a
				// fresh task.
				this.adapter.blinkTask = null;
			}
		}
	}

	private static final int MAX_RECORDING_BLINK = 5;
}
