/*
 * STAND-IN, not the real device: a small JDK-only program that plays one Wi-Fi car camera for the
 * app's tests and tries. It speaks the app's control protocol on a loopback port: each packet is
 * a 128-byte or longer frame whose header holds the total size and the size beyond 128 (both
 * little-endian ints), then UTF-8 <ccev><cmd act="ECMD<cls>.<code>" p1=".." p2=".."/></ccev>,
 * zero-padded. It keeps one camera's state, changes it on the app's commands and answers them.
 * Run alone: java standin.StandInCamera PORT [VIDEO_DB_PORT]
 */
package standin;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInCamera implements Closeable {
	/** a value may stand in double or single quotes */
	private static final String VALUE = "(?:\"([^\"]*)\"|'([^']*)')";
	private static final Pattern CMD = Pattern.compile(
			"<cmd\\s+act=[\"']ECMD(\\d+)\\.(\\d+)[\"']\\s+p1=" + VALUE + "\\s+p2=" + VALUE);

	private final ServerSocket server;
	private final List<Socket> clients = new ArrayList<Socket>();

	// the camera's state
	public String name = "Stand-in camera";
	public String version = "1.2.7";
	public String description = "stand-in";
	/** 0 idle, 3 recording */
	public int mode = 0;
	public boolean enabled = false;
	private long recordStart;
	public String batteryState = "Charging";
	public int battery = 80;
	/** 0 access point, 1 client */
	public int wifiMode = 0;
	private int pendingWifiMode = 0;
	public boolean autoConnect = false;
	public final List<String> wifiList = new ArrayList<String>();
	public long clockSeconds;
	public int clockZone;
	public int counter = 0;
	/** class 2 values, by the code that asks for them */
	public final Map<Integer, Integer> settings = new HashMap<Integer, Integer>();
	/** class 2 setter codes and the value each writes */
	private static final int[][] SETTERS = { { 3, 2 }, { 6, 5 }, { 9, 8 }, { 12, 11 }, { 23, 24 }, { 14, 7 } };
	/** microphone (1 off) and clip size; picture quality */
	public int audio = 0, clipSize = 3, quality = 1;
	/** saved passwords of the networks on the Wi-Fi list */
	public final Map<String, String> wifiPasswords = new HashMap<String, String>();
	/** every command received, as "cls.code" */
	public final List<String> received = new ArrayList<String>();

	public StandInCamera(int port) throws IOException {
		server = new ServerSocket(port, 4, InetAddress.getLoopbackAddress());
		wifiList.add("HomeNet");
		wifiList.add("Office");
		settings.put(2, 1); // bitrate, of the mask below
		settings.put(4, 7);
		settings.put(5, battery);
		settings.put(7, 2); // loop recording on
		settings.put(8, 0); // resolution, of the mask below
		settings.put(13, 3);
		settings.put(10, 3); // colour modes
		settings.put(24, 0);
		settings.put(11, 0);
		Thread t = new Thread(this::acceptLoop, "stand-in camera");
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Sends a reply to every open link unasked, as the camera does when its state changes. */
	public synchronized void push(String act, String p1, String p2) throws IOException {
		for (Socket s : clients) {
			s.getOutputStream().write(frame(act, p1, p2));
		}
	}

	/** Drops every open link, as a camera that goes away. */
	public synchronized void drop() {
		for (Socket s : clients) {
			try {
				s.close();
			} catch (IOException e) {
				// closed
			}
		}
		clients.clear();
	}

	@Override
	public void close() throws IOException {
		server.close();
		drop();
	}

	private void acceptLoop() {
		try {
			for (;;) {
				Socket s = server.accept();
				synchronized (this) {
					clients.add(s);
				}
				Thread t = new Thread(() -> serve(s), "stand-in link");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	private void serve(Socket s) {
		try (Socket socket = s) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			byte[] head = new byte[128];
			// what no request asks for is told right away
			synchronized (this) {
				out.write(frame("ECMD0.23", String.valueOf(audio), String.valueOf(clipSize)));
				String[] status = status();
				out.write(frame(status[0], status[1], status[2]));
			}
			for (;;) {
				in.readFully(head);
				ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
				int total = b.getInt(0);
				int extra = b.getInt(4);
				byte[] packet = new byte[128 + Math.max(extra, 0)];
				System.arraycopy(head, 0, packet, 0, 128);
				in.readFully(packet, 128, packet.length - 128);
				String xml = new String(packet, 8, Math.min(total, packet.length) - 8, StandardCharsets.UTF_8);
				Matcher m = CMD.matcher(xml);
				while (m.find()) {
					List<String[]> replies = new ArrayList<String[]>();
					synchronized (this) {
						handle(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
								unescape(m.group(3) != null ? m.group(3) : m.group(4)),
								unescape(m.group(5) != null ? m.group(5) : m.group(6)), replies);
					}
					for (String[] r : replies) {
						out.write(frame(r[0], r[1], r[2]));
					}
					out.flush();
				}
			}
		} catch (IOException e) {
			// the link is gone
		}
	}

	private void handle(int cls, int code, String p1, String p2, List<String[]> replies) throws IOException {
		received.add(cls + "." + code);
		if (cls == 2) {
			for (int[] setter : SETTERS) {
				if (setter[0] == code) {
					settings.put(setter[1], Integer.parseInt(p1));
					code = setter[1];
				}
			}
			if (settings.containsKey(code)) {
				replies.add(reply("2." + code, settings.get(code), ""));
			}
			return;
		}
		if (cls != 0) {
			return;
		}
		switch (code) {
		case 2: replies.add(reply("0.2", version, "")); break;
		case 4: replies.add(reply("0.5", name, "")); break;
		case 6: name = p1; break;
		case 8: replies.add(status()); break;
		case 12: replies.add(reply("0.13", mode == 3 ? (System.currentTimeMillis() - recordStart) / 1000 : 0, "")); break;
		case 14: replies.add(reply("0.19", batteryState, battery)); break;
		case 15: replies.add(reply("0.16", quality, "")); break;
		case 34: quality = Integer.parseInt(p1); replies.add(reply("0.16", quality, "")); break;
		case 22:
			audio = Integer.parseInt(p1);
			clipSize = Integer.parseInt(p2);
			replies.add(reply("0.23", audio, clipSize));
			break;
		case 30: // a network for the Wi-Fi list
			if (!wifiList.contains(p1)) {
				wifiList.add(p1);
			}
			wifiPasswords.put(p1, p2);
			break;
		case 31: wifiList.remove(p1); wifiPasswords.remove(p1); break;
		case 20: replies.add(reply("0.21", counter, "")); break;
		case 26:
		case 27: replies.add(reply("0.27", wifiMode, "")); break;
		case 28: replies.add(reply("0.28", wifiList.size(), "")); break;
		case 29: replies.add(reply("0.29", wifiList.get(Integer.parseInt(p1)), "")); break;
		case 32: pendingWifiMode = Integer.parseInt(p1); break;
		case 33: clockSeconds = Long.parseLong(p1); clockZone = Integer.parseInt(p2); break;
		case 37: replies.add(reply("0.38", "", description)); break;
		case 39: // start recording
			if (mode == 0) {
				mode = 3;
				recordStart = System.currentTimeMillis();
			}
			replies.add(status());
			break;
		case 40: // stop recording
			mode = 0;
			replies.add(status());
			break;
		case 41:
		case 42:
		case 45: replies.add(reply("0." + code, 0, "")); break;
		case 43: enabled = p1.equals("1"); replies.add(status()); break;
		case 50: autoConnect = p1.equals("1"); break;
		case 47: wifiMode = pendingWifiMode; replies.add(reply("0.27", wifiMode, "")); break;
		case 51: close(); break; // power off: the links close and no other is taken
		case 52: drop(); break; // restart: the links close and the next connection is taken
		default: break;
		}
	}

	private String[] status() {
		return reply("0.9", mode, enabled ? 1 : 0);
	}

	private static String[] reply(String act, Object p1, Object p2) {
		return new String[] { "ECMD" + act, String.valueOf(p1), String.valueOf(p2) };
	}

	/** One packet: the header, then the XML, padded to at least 128 bytes. */
	public static byte[] frame(String act, String p1, String p2) {
		String xml = "<ccev><cmd act=\"" + escape(act) + "\" p1=\"" + escape(p1) + "\" p2=\"" + escape(p2) + "\" /></ccev>";
		byte[] body = xml.getBytes(StandardCharsets.UTF_8);
		int total = Math.max(128, body.length + 8);
		ByteBuffer b = ByteBuffer.allocate(total).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(total).putInt(total - 128).put(body);
		return b.array();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String unescape(String s) {
		Matcher m = Pattern.compile("&(#x?)?(\\w+);").matcher(s);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			String e = m.group(2);
			String r = m.group(1) == null ? Map.of("amp", "&", "lt", "<", "gt", ">", "quot", "\"", "apos", "'").getOrDefault(e, m.group())
					: new String(Character.toChars(Integer.parseInt(e, m.group(1).length() == 2 ? 16 : 10)));
			m.appendReplacement(sb, Matcher.quoteReplacement(r));
		}
		return m.appendTail(sb).toString();
	}

	public static void main(String[] args) throws Exception {
		StandInCamera camera = new StandInCamera(Integer.parseInt(args[0]));
		System.out.println("stand-in camera on 127.0.0.1:" + camera.port());
		if (args.length > 1) {
			System.out.println("its video database on 127.0.0.1:" + new StandInVideoDb(Integer.parseInt(args[1])).port());
		}
		Thread.currentThread().join();
	}
}
