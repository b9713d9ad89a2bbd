/*
 * Serves phone clips and downloads tracked by the download service to a VdbListener. scanFiles
 * lists a fixed video folder under each storage path, reads each MP4's info and reports a sorted
 * clip set. onPrepare, onRead and the raw-data handlers serve posters, frames, playback settings
 * and raw records for one clip, caching one metadata retriever and one loaded raw-data clip
 * between calls. bindDownloadService starts the ScanThread that runs runLoop and binds the
 * service, and ServiceConnector then queues the service for onCommand.
 */
package com.melberen.videodb;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.melberen.common.ByteUtils;
import com.melberen.common.RawDataParser;
import com.melberen.viditcam.app.StringPair;
import com.melberen.viditcam.app.ThisApp;
import com.melberen.viditcam.download.DownloadClipInfo;
import com.melberen.viditcam.download.DownloadItem;
import com.melberen.viditcam.download.DownloadService;
import com.melberen.viditcam.download.DownloadStateListener;
import com.melberen.viditcam.download.DownloadStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class ClipLoader extends VdbClient {

	// dependency
	private final Context context;

	// local raw data
	private LocalRawData localRawData = new LocalRawData();
	/**
	 * Key of the clip whose data localRawData holds, or null when none is loaded.
	 */
	private ClipKey loadedClip;
	
	/**
	 * Makes localRawData hold key's clip. An equal key returns at once. Index 1 loads the path of
	 * the File in the tag and leaves loadedClip null if that fails. Any other index unloads.
	 * Callers test loadedClip afterwards.
	 */
	private void loadClip(ClipKey key) {
		if ((loadedClip != null) && loadedClip.equals(key)) {
			return;
		}
		switch (key.index) {
	    case 1: {
	    	File file = (File) (key.tag);
	    	if (localRawData.load(file.getPath())) {
	    		loadedClip = key;
	    	} else {
	    		loadedClip = null;
	    	}
	    	break;
	    }
	    default:
	    	if (loadedClip != null) {
	    		localRawData.unload();
	    		loadedClip = null;
	    	}
	    	break;
		}
	}
	
	// metadata
	private MediaMetadataRetriever metadataRetriever;
	private File currentFile;
	
	/**
	 * Releases the retriever and forgets its file, so the next frame request sets a data source
	 * again; runs when the ScanThread ends and before a file is deleted.
	 */
	final void releaseRetriever() {
		if (metadataRetriever != null) {
			try {
				// throws IOException from SDK 29 on
				metadataRetriever.release();
			} catch (IOException e) {
				// released all the same
			}
			metadataRetriever = null;
			currentFile = null;
		}
	}
	
	// local clips
	private static File[] collectFiles(File[] files, String path) {
		// Appends the folder listing to files; a missing or empty folder leaves files as given.
		// For example, 3 earlier files and 2 new ones give a new array of 5 with the earlier 3
		// first.
		File dir = ThisApp.getExistingFile(path, "/MyCarWifi/video/My carcam/");
		if (dir != null) {
			File[] dirFiles = dir.listFiles();
			if ((dirFiles != null) && (dirFiles.length != 0)) {
				if (files == null) {
					files = dirFiles;
				} else {
					File[] newFiles = new File[files.length + dirFiles.length];
					System.arraycopy(files, 0, newFiles, 0, files.length);
					System.arraycopy(dirFiles, 0, newFiles, files.length, dirFiles.length);
					files = newFiles;
				}
			}
		}
		return files;
	}
	
	@Override
	protected final void scanFiles(int type) {
		// An empty set is still reported when no folder yields files.
		ArrayClipSet clipSet = new ArrayClipSet(2, 1);
		StringPair pair = ThisApp.getStorageInfo();
		File[] files = null;
		if (pair.path != null) {
			files = collectFiles(files, pair.path);
		}
		if (pair.name != null) {
			files = collectFiles(files, pair.name);
		}
		if (files != null) {
			Thread currentThread = Thread.currentThread();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				// An interrupted scan returns without reporting a partial set.
				if (currentThread.isInterrupted()) {
					return;
				}
				LocalClip clip = new LocalClip(file);
				Mp4Info info = new Mp4Info();
				// Only files whose info reads with result 0 join the set; wide fields are cast
				// down to the segment's byte and short types.
				if (info.readInfo(file.getPath()) == 0) {
					clip.sortKey = info.clip_date;
					clip.durationMs = info.clip_length_ms;
					clip.clipDate = info.clip_created_date;
					Segment segment = clip.segments[0];
					segment.streamVersion = info.stream_version;
					segment.videoCoding = (byte) info.video_coding;
					segment.videoFrameRate = (byte) info.video_frame_rate;
					segment.videoWidth = (short) info.video_width;
					segment.videoHeight = (short) info.video_height;
					segment.audioCoding = (byte) info.audio_coding;
					segment.audioChannels = (byte) info.audio_num_channels;
					segment.audioSamplingFreq = info.audio_sampling_freq;
					clip.hasGps = info.has_gps;
					clip.hasAcc = info.has_acc;
					clip.hasObd = info.has_obd;
					clipSet.append(clip);
				}
			}
			clipSet.sortByRank();
			listener.onClipSetChanged(clipSet);
		} else {
			listener.onClipSetChanged(clipSet);
		}
	}

	public ClipLoader(Context context, VdbListener listener) {
		super(listener);
		this.context = context;
	}

	@Override
	protected final void onPrepare(PrepareMessage msg) {
		// For a local file, type 0 returns the MP4's stored poster and other types decode a frame.
		// For a downloaded clip, both types return the poster kept in memory. Each result takes
		// the requested time as its position.
		MediaInfo info = msg.info;
		if (info.key.index == 1) {
			File file = (File) (info.key.tag);
			if (info.getType() == 0) {
				byte[] data = Mp4Info.readPoster(file.getPath());
				if (data != null) {
					info.setPosition(info.getTime());
					listener.onDataLoaded(info, data);
				}
			} else {
				MediaMetadataRetriever retriever;
				// Reuses the retriever while it still points at this file; for another file the
				// same object gets the new path.
				if ((metadataRetriever != null) && currentFile.equals(file)) {
					retriever = metadataRetriever;
				} else {
					currentFile = file;
			        if (metadataRetriever == null) {
			        	metadataRetriever = new MediaMetadataRetriever();
			        }
		        	metadataRetriever.setDataSource(file.getPath());
		        	retriever = metadataRetriever;
		        }
				// Milliseconds become microseconds: 2000 ms gives (2000 + 500) × 1000 = 2,500,000
				// µs, and OPTION_PREVIOUS_SYNC takes the sync frame at or before it.
				Bitmap bitmap = retriever.getFrameAtTime((info.getTime() + 500L) * 1000L, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
				if (bitmap != null) {
					// Scales each axis separately to the exact size: 1280×720 asked at 320×180
					// scales by 0.25 both ways. The source is recycled after copying.
					if ((msg.width > 0) && (msg.height > 0)) {
						Matrix matrix = new Matrix();
						matrix.postScale((float)msg.width / bitmap.getWidth(), (float)msg.height / bitmap.getHeight());
						Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
						bitmap.recycle();
						bitmap = newBitmap;
					}
					info.setPosition(info.getTime());
					listener.onBitmapLoaded(info, bitmap);
				}
				// The queue is woken for video requests even when no frame was decoded.
				if (info.isVideo()) {
					queue.wake();
				}
			}
		} else if (info.key.index == 2) {
			byte[] data = ((RemoteClip)msg.clip).poster;
			if (info.getType() == 0) {
				if (data != null) {
					info.setPosition(info.getTime());
					listener.onDataLoaded(info, data);
				}
			} else {
				if (data != null) {
					info.setPosition(info.getTime());
					listener.onDataLoaded(info, data);
				}
				if (info.isVideo()) {
					queue.wake();
				}
			}
		}
	}

	// @formatter:off
	@Override protected final void onViewport(ViewportMessage msg) {}
	@Override protected final void onSize(SizeMessage msg) {}
	@Override protected final void onPath(PathMessage msg) {}
	@Override protected final void onOffset(OffsetMessage msg) {}
	@Override protected final void onOpen(OpenMessage msg) {}
	@Override protected final void onReset(ResetMessage msg) {}
	@Override protected final void onString(String s) {}
	@Override protected final void onReadDone(ReadMessage msg) {}
	@Override protected final void onListRequest(PlayStatusMessage msg) {}
	@Override protected final void onLevel(LevelMessage msg) {}
	@Override protected final void onInteger(Integer i) {}
	@Override protected final void onIdle() {}
	@Override protected final void onStart() {}
	@Override protected final void onStop() {}
	@Override protected final void onRange(RangeMessage msg) {}
	@Override protected final void onSeek(SeekMessage msg) {}
	// @formatter:on

	@Override
	protected final void onFileInfo(FileInfoMessage msg) {
		// Reports -1 if the file cannot be deleted, else 0. A retriever open on the file is
		// released first. After deletion the clip is reported removed and its MediaStore row
		// deleted by path; a failure there is ignored.
		int result = -1;
		File file = (File) (msg.key.tag);
		if ((metadataRetriever != null) && currentFile.equals(file)) {
			releaseRetriever();
		}
		if (file.delete()) {
			result = 0;
			listener.onClipRemoved(msg.key);
			try {
				context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { file.getPath() });
				result = 0;
			} catch (Exception e) {
			}
		}
		listener.onSlideChanged(result);
	}
	
	/** Plays the range of a phone's clip from its file. */
	@Override
	protected final void onRead(ReadMessage msg) {
		File file = (File) (msg.key.tag);
		StreamConfig config = new StreamConfig(this, msg.key);
		config.type = 0;
		config.offset = msg.offset;
		config.start = msg.start;
		// End minus start, narrowed to int and floored at 0, so an end before start gives an empty
		// range.
		config.length = (int) (msg.end - msg.start);
		if (config.length < 0) {
			config.length = 0;
		}
		config.loop = false;
		config.path = file.getPath();
		config.startOffset = (int) msg.start;
		listener.onSettingChanged(config);
	}

	/** The block layout is FrameBuffer.read's. */
	@Override
	protected final void onRawBlockRequest(RawBlockRequest msg) {
		// Sends nothing when the clip cannot be loaded or FrameBuffer.read returns null.
		loadClip(msg.key);
		if (loadedClip != null) {
			byte[] data = localRawData.readBlock((int) msg.time, msg.length, msg.dataType);
			FrameBuffer block = FrameBuffer.read(msg.key, data);
			if (block != null) {
				listener.onFrameData(block);
			}
		}
	}

	@Override
	protected final void onRawDataRequest(RawDataRequest msg) {
		loadClip(msg.key);
		if (loadedClip != null) {
			byte[] data = localRawData.read((int) msg.time, msg.dataType);
			// Records under 12 bytes, or with no item carrying a payload, produce no callback; the
			// record type is the int at offset 8.
			if ((data != null) && (data.length >= 12)) {
				RawDataResult result = new RawDataResult(msg.key);
				result.type = ByteUtils.readInt(data, 8);
				int pos = 12;
				// items: type, time, size, payload; a zero type ends the list
				while (pos <= data.length - 4) {
					int itemType = ByteUtils.readInt(data, pos);
					pos += 4;
					if (itemType == 0) {
						break;
					}
					if (data.length - pos < 12) {
						break;
					}
					long time = ByteUtils.readLong(data, pos);
					pos += 8;
					int size = ByteUtils.readInt(data, pos);
					pos += 4;
					// A size running past the end stops parsing; earlier items are still reported.
					if (size > data.length - pos) {
						break;
					}
					// Zero-size items are dropped; the position is already past their header.
					if (size > 0) {
						RawDataItem item = new RawDataItem();
						item.type = itemType;
						item.time = time;
						byte[] itemData = new byte[size];
						System.arraycopy(data, pos, itemData, 0, size);
						pos += size;
						// Only type 1 payloads are parsed into info; other items keep only type
						// and time.
						if (itemType == 1) {
							item.info = RawDataParser.parse(itemData);
						}
						if (result.items == null) {
							result.items = new ArrayList<>();
						}
						result.items.add(item);
					}
				}
				if (result.items != null) {
					listener.onRawData(result);
				}
				return;
			}
		}
	}

	@Override
	protected final void onCommand(int command, Object payload) {
		// Case 1 casts the payload to DownloadService and reports a set of index 2: the current
		// download, which alone gets the stream id, then the queued ones. A service with neither
		// reports nothing.
		switch (command) {
			case 1: { // download service bound
				DownloadService downloadService = (DownloadService) payload;
				DownloadStatus msg = new DownloadStatus();
				downloadService.getStatus(msg);
				if ((msg.current != null) || (msg.items.size() > 0)) {
					ArrayClipSet clipSet = new ArrayClipSet(2, 2);
					RemoteClip clip = createRemoteClip(clipSet, msg.current);
					if (clip != null) {
						clip.streamId = msg.streamId;
					}
					for (int i = 0; i < msg.items.size(); i++) {
						createRemoteClip(clipSet, msg.items.get(i));
					}
					listener.onClipSetChanged(clipSet);
				}
				break;
			}
		}
	}
		
	@Override
	public final void stop() {
		unbindDownloadService();
	}

	public final void unbindDownloadService() {
		// The listener goes with the binding, or a later bind would add it a second time.
		if (downloadService != null) {
			downloadService.removeListener(downloadListener);
		}
		// Each step is guarded, and clearing retriever lets a later bind start a fresh thread.
		if (bound) {
			context.unbindService(serviceConnection);
			bound = false;
		}
		if (retriever != null) {
			retriever.interrupt();
			retriever = null;
		}
	}

	/**
	 * Copies date, duration, poster and first-segment format into a new RemoteClip keyed by the
	 * item's id and appends it; a null item yields null and leaves the set unchanged.
	 */
	private static RemoteClip createRemoteClip(ArrayClipSet clipSet, DownloadItem msg) {
		RemoteClip clip = null;
		if (msg != null) {
			clip = new RemoteClip(msg.id);
			DownloadClipInfo info = msg.info;
			clip.sortKey = info.clipDate;
			clip.durationMs = info.duration;
			clip.poster = info.poster;
			Segment segment0 = clip.segments[0];
			Segment segment = info.segment;
			segment0.streamVersion = segment.streamVersion;
			segment0.videoCoding = segment.videoCoding;
			segment0.videoFrameRate = segment.videoFrameRate;
			segment0.videoWidth = segment.videoWidth;
			segment0.videoHeight = segment.videoHeight;
			segment0.audioCoding = segment.audioCoding;
			segment0.audioChannels = segment.audioChannels;
			segment0.audioSamplingFreq = segment.audioSamplingFreq;
			clipSet.append(clip);
		}
		return clip;
	}

	private ServiceConnection serviceConnection = new ServiceConnector(this);
	DownloadStateListener downloadListener = new DownloadListener(this);
	/**
	 * Set by ServiceConnector on connect and cleared on disconnect.
	 */
	DownloadService downloadService;
	private boolean bound;
    private ScanThread retriever;
    
	/**
	 * Starts the ScanThread if none exists and binds if not bound. With flags 0 the binding does
	 * not create the service.
	 */
	public final void bindDownloadService() {
		if (retriever == null) {
			retriever = new ScanThread(this);
			retriever.start();
 		}
		if (!bound) {
			Intent intent = new Intent(context, DownloadService.class);
			context.bindService(intent, serviceConnection, 0);
			bound = true;
		}
	}

}
