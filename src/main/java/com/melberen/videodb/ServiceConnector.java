/*
 * Links ClipLoader to the bound download service. On connect it stores the service, registers the
 * loader's download listener and queues a command carrying the service; on disconnect it removes
 * that listener and clears the reference.
 */
package com.melberen.videodb;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melberen.viditcam.download.DownloadBinder;

final class ServiceConnector implements ServiceConnection {

	final ClipLoader owner;
	
	ServiceConnector(ClipLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		DownloadBinder binder = (DownloadBinder) service;
		owner.downloadService = binder.getService();
		owner.downloadService.addListener(owner.downloadListener);
		QueueCommand command = new QueueCommand();
		command.payload = owner.downloadService;
		owner.queue.enqueue(command);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.downloadService.removeListener(owner.downloadListener);
		owner.downloadService = null;
	}

}
