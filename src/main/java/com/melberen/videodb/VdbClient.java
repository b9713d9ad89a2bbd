package com.melberen.videodb;

import com.melberen.common.MessageQueue;
import com.melberen.common.QueueItem;

import java.io.IOException;

/**
 * A client of a video database. Each request becomes a message on queue; runLoop, on the client's
 * own thread, hands each message to the hook for its kind, and the hooks report to listener.
 */
public abstract class VdbClient {
	protected final VdbListener listener;
	final RequestQueue queue = new RequestQueue();

	public VdbClient(VdbListener listener) {
		this.listener = listener;
	}

	/** The queue that runLoop reads. */
	static final class RequestQueue extends MessageQueue<Object> {
		final void enqueue(Object message) {
			post(message);
		}

		/** Lets the loop run once more with nothing to do (onIdle). */
		final void wake() {
			postMessage(0, 0);
		}
	}

	// messages

	static final class PrepareMessage {
		final Clip clip;
		final MediaInfo info;
		final int width;
		final int height;

		PrepareMessage(Clip clip, MediaInfo info, int width, int height) {
			this.clip = clip;
			this.info = info;
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * A range of a clip: to play from start to end on stream 0 (main) or 1 (second), or else to
	 * ask how it would download (confirm: to be confirmed, else to be submitted).
	 */
	static final class ReadMessage {
		ClipKey key;
		long start;
		long end;
		int offset;
		int stream;
		boolean play;
		boolean confirm;
	}

	static final class FileInfoMessage {
		final ClipKey key;

		FileInfoMessage(ClipKey key) {
			this.key = key;
		}
	}

	static final class RawBlockRequest {
		final ClipKey key;
		final long time;
		final int length;
		final int dataType;
		/** for a download: the samples go with it rather than to the screen */
		final boolean forDownload;

		RawBlockRequest(ClipKey key, long time, int length, int dataType, boolean forDownload) {
			this.key = key;
			this.time = time;
			this.length = length;
			this.dataType = dataType;
			this.forDownload = forDownload;
		}
	}

	static final class RawDataRequest {
		ClipKey key;
		long time;
		int dataType;
	}

	static final class PathMessage {
		final String path;

		PathMessage(String path) {
			this.path = path;
		}
	}

	static final class LevelMessage {
		final int playlistId;

		LevelMessage(int playlistId) {
			this.playlistId = playlistId;
		}
	}

	/** A range of a clip to mark, or with a playlist id of 0 or more, to add to that playlist. */
	static final class RangeMessage {
		final ClipKey key;
		final long start;
		final long end;
		final int playlistId;

		RangeMessage(ClipKey key, long start, long end, int playlistId) {
			this.key = key;
			this.start = start;
			this.end = end;
			this.playlistId = playlistId;
		}
	}

	/** Asks for the clips of one list or playlist. */
	static final class PlayStatusMessage {
		final int listId;

		PlayStatusMessage(int listId) {
			this.listId = listId;
		}
	}

	static final class OpenMessage {
	}

	static final class ViewportMessage {
	}

	static final class SizeMessage {
	}

	static final class OffsetMessage {
	}

	static final class ResetMessage {
	}

	/** A playlist to play from its clip at index, or when index is -1, from time ms on. */
	static final class SeekMessage {
		final int playlistId;
		final int index;
		final int time;
		final int stream;

		SeekMessage(int playlistId, int index, int time, int stream) {
			this.playlistId = playlistId;
			this.index = index;
			this.time = time;
			this.stream = stream;
		}
	}

	// the loop

	final void runLoop(Thread thread) throws IOException, InterruptedException {
		QueueItem item = new QueueItem();
		onStart();
		try {
			while (!thread.isInterrupted()) {
				queue.take(item);
				dispatch(item.obj);
			}
		} finally {
			onStop();
		}
	}

	private void dispatch(Object message) {
		if (message == null) {
			onIdle();
		} else if (message instanceof PrepareMessage) {
			onPrepare((PrepareMessage) message);
		} else if (message instanceof RawBlockRequest) {
			onRawBlockRequest((RawBlockRequest) message);
		} else if (message instanceof RawDataRequest) {
			onRawDataRequest((RawDataRequest) message);
		} else if (message instanceof ReadMessage) {
			onRead((ReadMessage) message);
		} else if (message instanceof FileInfoMessage) {
			onFileInfo((FileInfoMessage) message);
		} else if (message instanceof PathMessage) {
			onPath((PathMessage) message);
		} else if (message instanceof LevelMessage) {
			onLevel((LevelMessage) message);
		} else if (message instanceof RangeMessage) {
			onRange((RangeMessage) message);
		} else if (message instanceof SeekMessage) {
			onSeek((SeekMessage) message);
		} else if (message instanceof PlayStatusMessage) {
			onListRequest((PlayStatusMessage) message);
		} else if (message instanceof OpenMessage) {
			onOpen((OpenMessage) message);
		} else if (message instanceof QueueCommand) {
			// the one command: the download service was bound
			onCommand(1, ((QueueCommand) message).payload);
		} else if (message instanceof Integer) {
			scanFiles((Integer) message);
		}
	}

	// requests

	/** Asks for a scan of the clip set of this type. */
	public final void sendAck(int type) {
		queue.enqueue(type);
	}

	/** Asks for a picture by its path; it comes back through onFileEvent. */
	public final void sendPath(String path) {
		queue.enqueue(new PathMessage(path));
	}

	/** Asks for a playlist's thumbnail; it comes back as a type 0 image whose key index is the id. */
	public final void sendLevel(int playlistId) {
		queue.enqueue(new LevelMessage(playlistId));
	}

	/** Asks for an image of a clip at info's time; the reply carries info. */
	public final void sendMediaRequest(Clip clip, MediaInfo info, int width, int height) {
		queue.enqueue(new PrepareMessage(clip, info, width, height));
	}

	/** Asks for a clip's raw samples (1 GPS, 2 acceleration) from time on for length ms. */
	public final void sendClipData(String path, ClipKey key, long time, int length, int dataType, boolean flag) {
		queue.enqueue(new RawBlockRequest(key, time, length, dataType, flag));
	}

	/** Asks about a range of a clip for download; a phone's own clip plays it. */
	public final void sendMediaSeek(Clip clip, long position, int size, boolean isPlayback) {
		ReadMessage msg = new ReadMessage();
		msg.key = clip.clipKey;
		msg.start = position;
		msg.end = position + size;
		msg.confirm = isPlayback;
		queue.enqueue(msg);
	}

	/** Plays a clip from its start. */
	public final void requestClip(Clip clip) {
		requestPlayback(0, clip, 0, clip.getStartTime(), clip.durationMs);
	}

	/** Plays a clip on a stream from timeMs to the clip's end; target is where it plays. */
	public final void requestPlayback(int target, Clip clip, int stream, long timeMs, int lengthMs) {
		ReadMessage msg = new ReadMessage();
		msg.key = clip.clipKey;
		msg.start = timeMs;
		msg.end = clip.getStartTime() + lengthMs;
		msg.stream = stream;
		msg.play = true;
		queue.enqueue(msg);
	}

	/** Plays a playlist from timeMs into it. */
	public final void requestPlaylistPlayback(int target, int playlistId, int timeMs, int stream, boolean started) {
		queue.enqueue(new SeekMessage(playlistId, -1, timeMs, stream));
	}

	/** Plays the playlist of key from its clip at index. */
	public final void sendSeekTo(ClipKey key, int index) {
		queue.enqueue(new SeekMessage(key.index, index, 0, 0));
	}

	/** Asks how a whole playlist would download, as sendMediaSeek asks of a clip's range. */
	public final void sendPlaylistSeek(int playlistId, int durationMs, boolean started, boolean isPlayback) {
		ReadMessage msg = new ReadMessage();
		msg.key = new ClipKey(1, playlistId, 0, null);
		msg.end = durationMs;
		msg.confirm = isPlayback;
		queue.enqueue(msg);
	}

	/** Lets go of what the client holds, once its screen closes. */
	public void stop() {
	}

	/** Asks for the full frame of a clip at timeMs. */
	public final void requestPreview(Clip clip, long timeMs) {
		sendMediaRequest(clip, new MediaInfo(clip, timeMs, 2, false), 0, 0);
	}

	/** Marks a range of a clip: the marked list gets a new clip. */
	public final void markClip(Clip clip, long start, long end) {
		queue.enqueue(new RangeMessage(clip.clipKey, start, end, -1));
	}

	/** Adds a range of a clip to a playlist. */
	public final void addToPlaylist(ClipKey key, long start, long end, int playlistId) {
		queue.enqueue(new RangeMessage(key, start, end, playlistId));
	}

	public final void deleteClip(Clip clip) {
		queue.enqueue(new FileInfoMessage(clip.clipKey));
	}

	/** The presenter now shows these playlists. */
	public void updatePlaylists(PlaylistList playlists) {
	}

	// hooks, run on the loop's thread

	protected void scanFiles(int type) {
	}

	protected void onPrepare(PrepareMessage msg) {
	}

	protected void onViewport(ViewportMessage msg) {
	}

	protected void onSize(SizeMessage msg) {
	}

	protected void onPath(PathMessage msg) {
	}

	protected void onOffset(OffsetMessage msg) {
	}

	protected void onOpen(OpenMessage msg) {
	}

	protected void onReset(ResetMessage msg) {
	}

	protected void onString(String s) {
	}

	protected void onReadDone(ReadMessage msg) {
	}

	protected void onListRequest(PlayStatusMessage msg) {
	}

	protected void onLevel(LevelMessage msg) {
	}

	protected void onInteger(Integer i) {
	}

	protected void onIdle() {
	}

	protected void onStart() {
	}

	protected void onStop() {
	}

	protected void onRange(RangeMessage msg) {
	}

	protected void onSeek(SeekMessage msg) {
	}

	protected void onFileInfo(FileInfoMessage msg) {
	}

	protected void onRead(ReadMessage msg) {
	}

	protected void onRawBlockRequest(RawBlockRequest msg) {
	}

	protected void onRawDataRequest(RawDataRequest msg) {
	}

	protected void onCommand(int command, Object payload) {
	}
}
