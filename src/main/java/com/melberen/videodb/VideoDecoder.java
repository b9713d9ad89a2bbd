package com.melberen.videodb;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The client of a camera's video database, over HTTP to the address ("host:port") that load
 * gives. Every request is a GET under /vdb/: lists come as text, a row a line and its fields
 * apart by spaces; images as JPEG; raw samples in FrameBuffer.read's block layout. A clip row is
 * "list id start duration date index", then width, height and frame-rate code of its two
 * streams. Requests run one at a time on the worker thread; one that fails, or names what the
 * camera does not hold, reports nothing. A clip to play is first fetched (/vdb/media) into a file
 * of its own, which the player then plays.
 */
public final class VideoDecoder extends VdbClient {
	private final WorkerThread worker;
	private volatile String address;
	private volatile PlaylistList playlists;
	/** the clip now being fetched for playback, by its remux's index */
	private StreamConfig pending;
	private int remuxes;

	public VideoDecoder(VdbListener listener, String tag) {
		super(listener);
		worker = new WorkerThread(this, tag);
	}

	/** Loads the lists, playlists and pictures of the camera at this address. */
	public final void load(String address) {
		this.address = address;
		worker.start();
		queue.enqueue(new OpenMessage());
	}

	public final void refresh() {
		queue.enqueue(new OpenMessage());
	}

	/** The worker ends once the screen closes. */
	@Override
	public final void stop() {
		worker.stop();
	}

	// the resets empty what the presenter shows, before anything new arrives

	public final void resetAll() {
		resetClipSet(0);
		resetClipSet(1);
		resetPlaylists();
		resetMarks();
	}

	public final void resetClipSet(int index) {
		listener.onClipSetChanged(new ArrayClipSet(1, index));
	}

	public final void resetPlaylists() {
		listener.onClipSetListChanged(new PlaylistList());
	}

	public final void resetMarks() {
		listener.onSettingsChanged(new FileList());
	}

	final void threadLoop(Thread thread) throws IOException, InterruptedException {
		runLoop(thread);
	}

	static void notifyStopped(VideoDecoder decoder, Thread thread) {
		decoder.listener.onStopped();
	}

	/** The presenter took these playlists: their clips follow. */
	@Override
	public final void updatePlaylists(PlaylistList playlists) {
		this.playlists = playlists;
		for (Playlist playlist : playlists.playlists) {
			queue.enqueue(new PlayStatusMessage(playlist.id));
		}
	}

	@Override
	protected final void onOpen(OpenMessage msg) {
		onListRequest(new PlayStatusMessage(0));
		onListRequest(new PlayStatusMessage(1));
		List<String[]> rows = rows("playlists", 0);
		if (rows != null) {
			PlaylistList list = new PlaylistList();
			for (String[] f : rows) {
				Playlist playlist = new Playlist();
				playlist.id = Integer.parseInt(f[0]);
				playlist.type = Integer.parseInt(f[1]);
				playlist.count = Integer.parseInt(f[2]);
				playlist.durationMs = Integer.parseInt(f[3]);
				list.playlists.add(playlist);
			}
			list.currentIndex = list.playlists.size();
			listener.onClipSetListChanged(list);
		}
		rows = rows("pictures", 2);
		if (rows != null) {
			FileList pictures = new FileList();
			for (String[] f : rows) {
				pictures.add(new PathIndex(f[1], Integer.parseInt(f[0])));
			}
			listener.onSettingsChanged(pictures);
		}
		listener.onLoadComplete();
	}

	@Override
	protected final void onListRequest(PlayStatusMessage msg) {
		List<String[]> rows = rows("clips?list=" + msg.listId, 0);
		if (rows != null) {
			ArrayClipSet clips = new ArrayClipSet(1, msg.listId);
			for (String[] f : rows) {
				clips.append(clip(f));
			}
			listener.onClipSetChanged(clips);
		}
	}

	@Override
	protected final void onPrepare(PrepareMessage msg) {
		MediaInfo info = msg.info;
		byte[] jpeg = get("thumb?" + clipQuery(info.key) + "&time=" + info.getTime() + "&w=" + msg.width + "&h=" + msg.height);
		if (jpeg != null) {
			// the camera draws a picture a second: one stands for the second from its time on
			info.setPosition(info.getTime());
			info.setStatus(1000);
			listener.onBytesLoaded(info, jpeg);
		}
	}

	@Override
	protected final void onLevel(LevelMessage msg) {
		byte[] jpeg = get("thumb?playlist=" + msg.playlistId);
		if (jpeg != null) {
			Clip playlist = new Clip(new ClipKey(1, msg.playlistId, 0, null), 0);
			listener.onBytesLoaded(new MediaInfo(playlist, 0, 0, false), jpeg);
		}
	}

	@Override
	protected final void onPath(PathMessage msg) {
		byte[] data = get("picture?path=" + encode(msg.path));
		listener.onFileEvent(msg.path, data != null, false, data);
	}

	@Override
	protected final void onRawBlockRequest(RawBlockRequest msg) {
		byte[] data = get("raw?" + clipQuery(msg.key) + "&time=" + msg.time + "&length=" + msg.length + "&type=" + msg.dataType);
		FrameBuffer block = FrameBuffer.read(msg.key, data);
		if (block != null && msg.forDownload) {
			listener.onInfoChanged(new StreamWrapper(block.header, data));
		} else if (block != null) {
			listener.onFrameData(block);
		}
	}

	@Override
	protected final void onRange(RangeMessage msg) {
		String range = clipQuery(msg.key) + "&start=" + msg.start + "&end=" + msg.end;
		boolean insert = msg.playlistId >= 0;
		List<String[]> rows = rows(insert ? "insert?" + range + "&playlist=" + msg.playlistId : "mark?" + range, 0);
		int result = rows != null && rows.size() > 0 ? Integer.parseInt(rows.get(0)[0]) : -1;
		if (result == 0 && rows.size() == 2) {
			listener.onClipChanged(insert ? VdbListener.CLIP_INSERTED : VdbListener.CLIP_ADDED, clip(rows.get(1)));
		}
		listener.onPlaylistChanged(new ConfigMessage(insert, result));
	}

	@Override
	protected final void onFileInfo(FileInfoMessage msg) {
		if (get("delete?" + clipQuery(msg.key)) != null) {
			listener.onClipRemoved(msg.key);
		}
	}

	/**
	 * Fetches the clip's range into a file, which onRemuxerFinished hands to the player; or tells
	 * how the range would download (/vdb/info: a row for each stream, "id start length size
	 * time", then the clip's "date duration width height rate").
	 */
	@Override
	protected final void onRead(ReadMessage msg) {
		if (!msg.play) {
			List<String[]> rows = rows("info?" + clipQuery(msg.key) + "&start=" + msg.start + "&length=" + (msg.end - msg.start), 0);
			if (rows != null && rows.size() == 3) {
				StreamState state = new StreamState(msg.key);
				track(state.mainTrack, rows.get(0));
				track(state.subTrack, rows.get(1));
				String[] f = rows.get(2);
				state.clipInfo.clipDate = Integer.parseInt(f[0]);
				state.clipInfo.duration = Integer.parseInt(f[1]);
				state.clipInfo.segment = new Segment();
				state.clipInfo.segment.videoWidth = Short.parseShort(f[2]);
				state.clipInfo.segment.videoHeight = Short.parseShort(f[3]);
				state.clipInfo.segment.videoFrameRate = Byte.parseByte(f[4]);
				state.clipInfo.poster = get("thumb?" + clipQuery(msg.key) + "&time=" + msg.start + "&w=0&h=0");
				state.clipInfo.url = "http://" + address + "/vdb/media?" + clipQuery(msg.key);
				listener.onThumbnailChanged(state, msg.confirm);
			}
			return;
		}
		try {
			File file = File.createTempFile("play", ".mp4");
			file.deleteOnExit();
			StreamConfig config = new StreamConfig(this, msg.key);
			config.start = msg.start;
			config.length = (int) Math.max(0, msg.end - msg.start);
			config.path = file.getPath();
			synchronized (this) {
				pending = config;
				RemuxListener remux = new RemuxListener(this, ++remuxes);
				remux.start("http://" + address + "/vdb/media?" + clipQuery(msg.key) + "&stream=" + msg.stream
						+ "&start=" + msg.start + "&length=" + config.length, config.path);
			}
		} catch (IOException e) {
			Log.d("VideoDecoder", "play: " + e);
		}
	}

	static void onRemuxerFinished(VideoDecoder decoder, HttpRemuxer remux) {
		StreamConfig config;
		synchronized (decoder) {
			config = remux.index == decoder.remuxes ? decoder.pending : null;
		}
		if (config != null && !remux.isError()) {
			decoder.listener.onSettingChanged(config);
		} else if (config != null) {
			// a failed fetch is handed on with no file
			new File(config.path).delete();
			config.path = null;
			decoder.listener.onSettingChanged(config);
		}
	}

	/** Plays a clip of a playlist: the one at the index, or the one at the time into it. */
	@Override
	protected final void onSeek(SeekMessage msg) {
		Playlist playlist = playlists != null ? playlists.findById(msg.playlistId) : null;
		if (playlist == null) {
			return;
		}
		int offset = msg.time;
		for (int i = 0; i < playlist.entries.count(); i++) {
			Clip clip = playlist.entries.getItem(i);
			if (i == msg.index || msg.index < 0 && offset < clip.durationMs) {
				ReadMessage read = new ReadMessage();
				read.key = clip.clipKey;
				read.start = clip.getStartTime() + (msg.index < 0 ? offset : 0);
				read.end = clip.getStartTime() + clip.durationMs;
				read.stream = msg.stream;
				read.play = true;
				onRead(read);
				return;
			}
			offset -= clip.durationMs;
		}
	}

	private static void track(TrackInfo track, String[] f) {
		track.id = Integer.parseInt(f[0]);
		track.start = Long.parseLong(f[1]);
		track.length = Integer.parseInt(f[2]);
		track.size = Long.parseLong(f[3]);
		track.time = Integer.parseInt(f[4]);
	}

	private static Clip clip(String[] f) {
		SizedClip clip = new SizedClip(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[4]));
		clip.startTime = Long.parseLong(f[2]);
		clip.durationMs = Integer.parseInt(f[3]);
		clip.index = Integer.parseInt(f[5]);
		for (int s = 0; s < clip.segments.length; s++) {
			Segment segment = clip.segments[s];
			segment.videoWidth = Short.parseShort(f[6 + 3 * s]);
			segment.videoHeight = Short.parseShort(f[7 + 3 * s]);
			segment.videoFrameRate = Byte.parseByte(f[8 + 3 * s]);
		}
		return clip;
	}

	private static String clipQuery(ClipKey key) {
		return "list=" + key.index + "&id=" + key.order;
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The rows of a text reply, each split into at most limit fields (0: no limit). */
	private List<String[]> rows(String request, int limit) {
		byte[] data = get(request);
		if (data == null) {
			return null;
		}
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : new String(data, StandardCharsets.UTF_8).split("\n")) {
			if (line.length() > 0) {
				rows.add(line.split(" ", limit));
			}
		}
		return rows;
	}

	/** The body of a GET under /vdb/, or null when the camera answers no or cannot be reached. */
	private byte[] get(String request) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://" + address + "/vdb/" + request).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.d("VideoDecoder", request + ": " + e);
			return null;
		}
	}
}
