/*
 * STAND-IN for Google's map library, which cannot be had here: a map with no tiles, with only
 * what the app calls. A tap on its view reports the point at the map's centre.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	private OnMapClickListener listener;
	private LatLng center = new LatLng(0, 0);

	/** The map shown in this view. */
	public GoogleMap(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onMapClick(center);
				}
			}
		});
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.listener = listener;
	}

	/** Centres the map on this point. */
	public void moveCamera(LatLng target) {
		center = target;
	}
}
