/*
 * Callback that receives the result of a finished download.
 */
package com.melberen.viditcam.app;

import com.melberen.viditcam.download.DownloadResult;

public interface DownloadCompleteListener {
	void onDownloadFinished(DownloadResult restult);
}
