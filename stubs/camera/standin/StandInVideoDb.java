/*
 * STAND-IN, not the real device: the video database of the stand-in camera, a JDK-only HTTP
 * server on a loopback port. It holds a few clips in memory in the buffered (0) and marked (1)
 * lists and in playlists (ids from 256), and pictures; it draws JPEG thumbnails on request for
 * the clip, time and size asked, and makes GPS and acceleration samples for a clip's time range.
 * Requests are GETs under /vdb/, in the form that the app's VideoDecoder describes; a clip's
 * media (/vdb/media?list=&id=&stream=&start=&length=) comes as a plain MP4: ftyp, moov with its
 * mvhd, and mdat.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class StandInVideoDb implements Closeable {
	public static final class Clip {
		public final int id;
		public final long start;
		public final int duration;
		public final int date;

		Clip(int id, long start, int duration, int date) {
			this.id = id;
			this.start = start;
			this.duration = duration;
			this.date = date;
		}
	}

	/** the clips of each list and playlist, by its id */
	public final Map<Integer, List<Clip>> lists = new LinkedHashMap<Integer, List<Clip>>();
	/** the pictures, by path */
	public final Map<String, Integer> pictures = new LinkedHashMap<String, Integer>();
	private int nextId = 100;
	/** every request, as its path and query */
	public final List<String> received = new java.util.concurrent.CopyOnWriteArrayList<String>();
	/** the answer to marking or adding a range: 0 done, else the camera's error code */
	public volatile int markResult = 0;
	/** when not negative, the size that the download of any range is said to have */
	public volatile long downloadSize = -1;
	/** set to send half of each media reply and then drop the link */
	public volatile boolean dropMedia;
	private final HttpServer server;

	public StandInVideoDb(int port) throws IOException {
		List<Clip> buffered = new ArrayList<Clip>();
		for (int i = 0; i < 3; i++) {
			buffered.add(new Clip(i + 1, i * 60000L, 60000, 1765000000 + i * 60));
		}
		lists.put(0, buffered);
		lists.put(1, new ArrayList<Clip>(List.of(new Clip(10, 30000, 20000, 1765000030))));
		lists.put(256, new ArrayList<Clip>(List.of(new Clip(20, 0, 10000, 1765000000), new Clip(21, 60000, 15000, 1765000060))));
		lists.put(257, new ArrayList<Clip>());
		pictures.put("/DCIM/snap 1.jpg", 0);
		pictures.put("/DCIM/snap 2.jpg", 1);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 8);
		server.createContext("/vdb/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	@Override
	public void close() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		received.add(exchange.getRequestURI().getPath().substring(5) + "?" + exchange.getRequestURI().getRawQuery());
		synchronized (this) {
			body = answer(exchange.getRequestURI().getPath().substring(5), query(exchange.getRequestURI().getRawQuery()));
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			boolean drop = dropMedia && exchange.getRequestURI().getPath().endsWith("/media");
			exchange.getResponseBody().write(body, 0, drop ? body.length / 2 : body.length);
		}
		// a reply cut short is dropped with its connection
		exchange.close();
	}

	private byte[] answer(String request, Map<String, String> q) throws IOException {
		switch (request) {
		case "clips": {
			List<Clip> list = lists.get(number(q, "list"));
			if (list == null) {
				return null;
			}
			StringBuilder text = new StringBuilder();
			for (Clip clip : list) {
				text.append(row(number(q, "list"), clip, list.indexOf(clip)));
			}
			return text(text);
		}
		case "playlists": {
			StringBuilder text = new StringBuilder();
			for (Map.Entry<Integer, List<Clip>> e : lists.entrySet()) {
				if (e.getKey() >= 256) {
					int duration = 0;
					for (Clip clip : e.getValue()) {
						duration += clip.duration;
					}
					text.append(e.getKey()).append(" 0 ").append(e.getValue().size()).append(' ').append(duration).append('\n');
				}
			}
			return text(text);
		}
		case "pictures": {
			StringBuilder text = new StringBuilder();
			for (Map.Entry<String, Integer> e : pictures.entrySet()) {
				text.append(e.getValue()).append(' ').append(e.getKey()).append('\n');
			}
			return text(text);
		}
		case "picture": {
			Integer index = pictures.get(q.get("path"));
			return index == null ? null : jpeg(320, 180, index * 1000);
		}
		case "thumb": {
			if (q.containsKey("playlist")) {
				return lists.containsKey(number(q, "playlist")) ? jpeg(160, 90, number(q, "playlist")) : null;
			}
			Clip clip = find(q);
			int w = number(q, "w");
			int h = number(q, "h");
			return clip == null ? null : jpeg(w > 0 ? w : 160, h > 0 ? h : 90, clip.id * 7 + Long.parseLong(q.get("time")) / 1000);
		}
		case "raw": {
			Clip clip = find(q);
			return clip == null ? null : samples(clip, Long.parseLong(q.get("time")), number(q, "length"), number(q, "type"));
		}
		case "mark":
		case "insert": {
			Clip clip = find(q);
			if (clip == null) {
				return null;
			}
			long start = Math.max(clip.start, Long.parseLong(q.get("start")));
			long end = Math.min(clip.start + clip.duration, Long.parseLong(q.get("end")));
			int listId = request.equals("mark") ? 1 : number(q, "playlist");
			List<Clip> list = lists.get(listId);
			if (list == null || end <= start) {
				return text(new StringBuilder("5\n"));
			}
			if (markResult != 0) {
				return text(new StringBuilder(markResult + "\n"));
			}
			Clip added = new Clip(nextId++, start, (int) (end - start), clip.date);
			list.add(added);
			return text(new StringBuilder("0\n" + row(listId, added, list.size() - 1)));
		}
		case "info": {
			// how a range downloads: each stream's id, start, length, size and clock time (the
			// range's, less the clip's start in seconds, which the app adds back), then the clip's
			// date, length and format
			Clip clip = find(q);
			if (clip == null) {
				return null;
			}
			long start = Long.parseLong(q.get("start"));
			int length = number(q, "length");
			long size = downloadSize >= 0 ? downloadSize : mp4(length).length;
			int time = clip.date + (int) ((start - clip.start) / 1000) - (int) (clip.start / 1000);
			return text(new StringBuilder("0 " + start + " " + length + " " + size + " " + time + "\n1 " + start + " "
					+ length + " " + size / 4 + " " + time + "\n" + clip.date + " " + clip.duration + " 1920 1080 7\n"));
		}
		case "media": {
			Clip clip = find(q);
			return clip == null ? null : mp4(number(q, "length"));
		}
		case "delete": {
			Clip clip = find(q);
			return clip != null && lists.get(number(q, "list")).remove(clip) ? new byte[0] : null;
		}
		default:
			return null;
		}
	}

	private Clip find(Map<String, String> q) {
		List<Clip> list = lists.get(number(q, "list"));
		if (list != null && number(q, "id") == 0 && !list.isEmpty()) {
			// a whole playlist: one clip of its clips' length, timed as its first clip
			int duration = 0;
			for (Clip clip : list) {
				duration += clip.duration;
			}
			Clip first = list.get(0);
			return new Clip(0, 0, duration, first.date - (int) (first.start / 1000));
		}
		if (list != null) {
			for (Clip clip : list) {
				if (clip.id == number(q, "id")) {
					return clip;
				}
			}
		}
		return null;
	}

	private static String row(int list, Clip clip, int index) {
		return list + " " + clip.id + " " + clip.start + " " + clip.duration + " " + clip.date + " " + index
				+ " 1920 1080 7 640 360 7\n";
	}

	/**
	 * One sample a second of the clip within [time, time + length), in the block layout: a 32-byte
	 * header (type at 8, start time at 16, count at 24, payload size at 28, little-endian), the
	 * time and size of each sample, then the samples. GPS samples hold the time, then longitude
	 * and latitude as doubles; acceleration samples three ints.
	 */
	public static byte[] samples(Clip clip, long time, int length, int type) {
		List<Long> times = new ArrayList<Long>();
		for (long t = Math.max(time, clip.start); t < Math.min(time + length, clip.start + clip.duration); t += 1000) {
			times.add(t);
		}
		int itemSize = type == 1 ? 24 : 12;
		ByteBuffer b = ByteBuffer.allocate(32 + times.size() * (8 + itemSize)).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(8, type).putLong(16, time).putInt(24, times.size()).putInt(28, times.size() * itemSize).position(32);
		for (long t : times) {
			b.putInt((int) t).putInt(itemSize);
		}
		for (long t : times) {
			if (type == 1) {
				b.putLong(t).putDouble(114.0 + t / 1e6).putDouble(22.5 + t / 1e6);
			} else {
				b.putInt((int) (t / 1000 % 50)).putInt(0).putInt(100);
			}
		}
		return b.array();
	}

	/** An MP4 of the length in ms: ftyp, moov holding mvhd, and an mdat of 20 bytes a ms. */
	public static byte[] mp4(int length) {
		ByteBuffer b = ByteBuffer.allocate(20 + 116 + 8 + length * 20);
		b.putInt(20).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isom".getBytes(StandardCharsets.US_ASCII));
		b.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII));
		b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(length);
		b.putInt(0x10000).putShort((short) 0x100).position(b.position() + 10);
		b.putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
		b.position(b.position() + 24).putInt(1);
		b.putInt(8 + length * 20).put("mdat".getBytes(StandardCharsets.US_ASCII));
		return b.array();
	}

	/** A w x h JPEG in one colour that the seed picks. */
	public static byte[] jpeg(int w, int h, long seed) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((seed % 360) / 360f, 0.6f, 0.8f);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	private static byte[] text(StringBuilder text) {
		return text.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static int number(Map<String, String> q, String name) {
		String value = q.get(name);
		return value == null ? 0 : Integer.parseInt(value);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}
}
