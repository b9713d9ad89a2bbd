/*
 * Forwards CameraManager events to a CameraListAdapter and ignores events from any model other
 * than the adapter's current one. Open, close, connect and disconnect events refresh the whole
 * list; all but disconnect also call one abstract adapter callback. A message rebinds only that
 * session's row.
 */
package com.melberen.viditcam.app;

import android.view.View;

import com.melberen.camera.CCamSession;
import com.melberen.camera.CameraManager;
import com.melberen.camera.ServiceStateListener;

final class CameraModelListener implements ServiceStateListener {
	final CameraListAdapter adapter;

	CameraModelListener(CameraListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onOpened(CameraManager m) {
		if (m == this.adapter.model) {
			this.adapter.notifyDataSetChanged();
			this.adapter.onDataChanged();
		}
	}

	@Override
	public final void onMessage(CameraManager m, CCamSession session) {
		if (m == this.adapter.model) {
			int pos = this.adapter.model.indexOfCamera(session);
			// Rebinds the row in place instead of refreshing the list, and skips sessions that are
			// not found or not on screen.
			if (pos >= 0) {
				View view = this.adapter.getChildViewAt(pos);
				if (view != null) {
					CameraItemHolder holder = (CameraItemHolder) view.getTag();
					this.adapter.bindView(holder, pos);
				}
			}
		}
	}

	@Override
	public final void onClosed(CameraManager m) {
		if (m == this.adapter.model) {
			this.adapter.notifyDataSetChanged();
			this.adapter.onDataEmpty();
		}
	}

	@Override
	public final void onConnected(CameraManager m) {
		if (m == this.adapter.model) {
			this.adapter.notifyDataSetChanged();
			this.adapter.onModelDisconnected();
		}
	}

	@Override
	public final void onDisconnected(CameraManager m) {
		if (m == this.adapter.model) {
			this.adapter.notifyDataSetChanged();
		}
	}
}
