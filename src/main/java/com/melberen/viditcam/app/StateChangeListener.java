/*
 * Callback pair for a CameraConnection being attached or detached.
 */
package com.melberen.viditcam.app;

import com.melberen.common.CameraConnection;

public interface StateChangeListener {

	void onAttach(CameraConnection cc);
	void onDetach(CameraConnection cc);
}
