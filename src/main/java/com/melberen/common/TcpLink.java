package com.melberen.common;

import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection to one peer, run by two threads: the connecting thread goes on as the reader
 * (receiveLoop) and starts a writer (sendLoop). When either loop ends or fails, the socket is
 * closed, the other thread is interrupted and onDisconnected is called once. A refused or failed
 * connect also ends in onDisconnected. Nothing reconnects by itself.
 */
public abstract class TcpLink {
	private final String name;
	private final int connectTimeout;
	private InetSocketAddress peer;
	private Connection current;
	private boolean closed;

	/** The connection that the calling loop thread belongs to. */
	private final ThreadLocal<Connection> active = new ThreadLocal<Connection>();

	public TcpLink(String name, InetSocketAddress peer, int connectTimeout) {
		this.name = name;
		this.peer = peer;
		this.connectTimeout = connectTimeout;
	}

	public abstract void onConnected();

	public abstract void onDisconnected();

	public abstract void sendLoop(Thread thread) throws IOException, InterruptedException;

	public abstract void receiveLoop(Thread thread) throws IOException;

	public final synchronized InetSocketAddress getPeerAddress() {
		return peer;
	}

	/** Connects to the peer given at construction. */
	public final synchronized void start() {
		connect(peer);
	}

	/** Ends the current connection, if any, and connects to peer unless it is null. */
	public final synchronized void connect(InetSocketAddress peer) {
		if (current != null) {
			current.end();
			current = null;
		}
		this.peer = peer;
		if (peer != null && !closed) {
			current = new Connection(peer);
			new Thread(current, name).start();
		}
	}

	/** Ends the link for good. */
	public final synchronized void close() {
		closed = true;
		connect(null);
	}

	public final void send(byte[] buf, int len) throws IOException {
		OutputStream out = connection().socket.getOutputStream();
		out.write(buf, 0, len);
		out.flush();
	}

	/** Reads exactly len bytes, or throws EOFException when the peer closes first. */
	public final void receive(byte[] buf, int off, int len) throws IOException {
		InputStream in = connection().socket.getInputStream();
		while (len > 0) {
			int n = in.read(buf, off, len);
			if (n < 0) {
				throw new EOFException();
			}
			off += n;
			len -= n;
		}
	}

	private Connection connection() throws IOException {
		Connection c = active.get();
		if (c == null) {
			throw new IOException("not a link thread");
		}
		return c;
	}

	private final class Connection implements Runnable {
		final InetSocketAddress address;
		final Socket socket = new Socket();
		Thread reader;
		Thread writer;
		private boolean ended;

		Connection(InetSocketAddress address) {
			this.address = address;
		}

		@Override
		public void run() {
			active.set(this);
			reader = Thread.currentThread();
			try {
				socket.connect(address, connectTimeout);
				onConnected();
				synchronized (this) {
					if (ended) {
						return;
					}
					writer = new Thread(new Runnable() {
						@Override
						public void run() {
							active.set(Connection.this);
							try {
								sendLoop(Thread.currentThread());
							} catch (Exception e) {
								Log.d(name, "send: " + e);
							} finally {
								end();
							}
						}
					}, name + "-send");
					writer.start();
				}
				receiveLoop(reader);
			} catch (Exception e) {
				Log.d(name, "receive: " + e);
			} finally {
				end();
			}
		}

		void end() {
			synchronized (this) {
				if (ended) {
					return;
				}
				ended = true;
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			if (writer != null) {
				writer.interrupt();
			}
			if (reader != null && reader != Thread.currentThread()) {
				reader.interrupt();
			}
			onDisconnected();
		}
	}
}
