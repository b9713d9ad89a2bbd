/*
 * STAND-IN, not the real device: the stand-in camera's live picture, a JDK-only server on a
 * loopback port (the app asks the camera's port 8081). To a GET it answers MJPEG over HTTP: a
 * multipart reply of JPEG pictures, ten a second, each drawn from a counter (its height and
 * colour change with it).
 */
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class StandInPreview implements Closeable {
	private final ServerSocket server;
	/** pictures sent so far */
	public volatile int frames;

	public StandInPreview(int port) throws IOException {
		server = new ServerSocket(port, 4, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::acceptLoop, "stand-in preview");
		t.setDaemon(true);
		t.start();
	}

	private void acceptLoop() {
		try {
			for (;;) {
				Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "stand-in stream");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	private void serve(Socket s) {
		try (Socket socket = s) {
			InputStream in = socket.getInputStream();
			for (int last = 0, c; (c = in.read()) >= 0; last = c == '\r' ? last : c) {
				if (c == '\n' && last == '\n') {
					break;
				}
			}
			OutputStream out = socket.getOutputStream();
			out.write("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace;boundary=frame\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			while (!server.isClosed()) {
				int n = frames++;
				byte[] jpeg = StandInVideoDb.jpeg(320, 180 + n % 10, n * 17);
				out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.write(jpeg);
				out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				Thread.sleep(100);
			}
		} catch (IOException | InterruptedException e) {
			// the viewer went away
		}
	}

	@Override
	public void close() throws IOException {
		server.close();
	}
}
