/*
 * Map click listener that flips the owner's action button between visible and invisible on every
 * tap. The tap position is ignored, and a button in any state other than VISIBLE becomes VISIBLE.
 */
package com.melberen.viditcam.app.player;

import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class MapClickToggle implements GoogleMap.OnMapClickListener {

	final MapPanel owner;

	MapClickToggle(MapPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onMapClick(LatLng arg0) {
		final Button button = owner.actionButton;
		final boolean visible = (button.getVisibility() == View.VISIBLE);
		button.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
	}
}
