/*
 * Session callbacks for the setup activity that act only on events from its current camera
 * session, so events from any other session are ignored. A disconnect closes the session and then
 * updates the state.
 */
package com.melberen.viditcam.app;

import com.melberen.camera.CCamSession;
import com.melberen.camera.SessionAdapter;

final
class WifiSessionAdapter extends SessionAdapter
{
	final CameraWifiSetupActivity owner;

	WifiSessionAdapter(CameraWifiSetupActivity owner)
	{
		this.owner = owner;
	}

	//@override
	@Override
	public void onMessageReceived(CCamSession session, String message)
	{
		if (session == owner.cameraSession)
		{
			owner.onMessageReceived(message);
		}
	}

	//@override
	@Override
	public void onDisconnected(CCamSession session)
	{
		if (session == owner.cameraSession)
		{
			owner.closeSession();
			owner.updateState();
		}
	}
}
