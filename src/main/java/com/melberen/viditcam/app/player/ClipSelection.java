/*
 * Holds one pending download: the stream, the track type, the source segment, and optional gps,
 * acc and obd data entries.
 */
package com.melberen.viditcam.app.player;

import com.melberen.videodb.StreamState;
import com.melberen.videodb.StreamWrapper;
import com.melberen.videodb.Segment;

final class ClipSelection {
	StreamState clip;
	int type;
	Segment source;
	StreamWrapper accEntry;
	StreamWrapper gpsEntry;
	StreamWrapper obdEntry;
}
