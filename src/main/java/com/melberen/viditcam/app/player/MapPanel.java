package com.melberen.viditcam.app.player;

import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.my.carcam.R;
import com.melberen.common.TrackData;

/** The map beside the player: a tap shows or hides its button, which centres the map on the clip's track. */
public final class MapPanel {
	final Button actionButton;
	private final GoogleMap map;
	private TrackData track;

	public MapPanel(View panel) {
		map = new GoogleMap(panel.findViewById(R.id.mapView1));
		actionButton = (Button) panel.findViewById(R.id.btnMapAction);
		actionButton.setOnClickListener(new ClickDelegate(this));
		map.setOnMapClickListener(new MapClickToggle(this));
	}

	public void setTrack(TrackData track) {
		this.track = track;
	}

	void handleClick() {
		if (track != null && track.x.length > 0) {
			map.moveCamera(new LatLng(track.y[0], track.x[0]));
		}
	}
}
