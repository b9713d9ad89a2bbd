/*
 * Runs the two socket loops of a CameraClient over its TcpLink. sendLoop takes items from the
 * owner's CommandQueue: class 0 and 2 commands are written as a ccev/cmd XML document in a frame
 * with a 128-byte header, class -1 commands steer the loop itself, and messages 0 to 4 turn into
 * owner callbacks or a repeated 0.14 query. receiveLoop reads the same frames, parses each cmd
 * element, stores the values in the owner's state objects and may queue follow-up commands. After
 * each frame it posts messages 0 to 3 for whatever state changed, so those callbacks run later on
 * the send loop.
 */
package com.melberen.camera;

import android.util.Xml;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.regex.Matcher;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

final class ClientLink extends com.melberen.common.TcpLink {

	/**
	 * The client whose queue and state objects both loops read and write.
	 */
	final CameraClient owner;

	public ClientLink(CameraClient owner, String name, InetSocketAddress peerAddr) {
		super(name, peerAddr, 10000);
		this.owner = owner;
	}

	@Override
	public final void onConnected() {
		owner.onConnect();
	}

	@Override
	public final void onDisconnected() {
		owner.onDisconnect();
	}

	@Override
	public final void sendLoop(Thread thread) throws IOException, InterruptedException {

		final ByteOutputBuffer bbuf = new ByteOutputBuffer();
		final XmlSerializer serializer = Xml.newSerializer();
		// One QueueItem is reused; take fills it, and a null obj marks a message whose what field
		// holds the code.
		final com.melberen.common.QueueItem t = new com.melberen.common.QueueItem();

		for (;;) {
			if (thread.isInterrupted()) {
				break;
			}

			owner.queue.take(t); // command or message

			if (t.obj != null) { // command

				Command cmd = (Command) t.obj;

				// class -1 marks a control command for this loop
				if (cmd.cls != -1) {

					// The buffer is reused across commands, so it is cleared first; the zero
					// padding goes in before the XML, and the header ints at offsets 0 and 4 are
					// written over it once the size is known.
					bbuf.clear();
					bbuf.writeZeroPadding();

					serializer.setOutput(bbuf, "UTF-8");
					serializer.startDocument("UTF-8", true);
					serializer.startTag(null, "ccev");
					serializer.startTag(null, "cmd");
					// Attributes go in the order act, p1, p2 because receiveLoop reads them by
					// position; class 2 code 3 becomes act "ECMD2.3", and Locale.US keeps the
					// digits ASCII.
					serializer.attribute(null, "act", String.format(Locale.US, "ECMD%1$d.%2$d", cmd.cls, cmd.code));
					serializer.attribute(null, "p1", cmd.p1);
					serializer.attribute(null, "p2", cmd.p2);
					serializer.endTag(null, "cmd");
					serializer.endTag(null, "ccev");
					serializer.endDocument();

					// header: total size at offset 0, size beyond 128 bytes at offset 4;
					// short packets are padded to 128 bytes
					int size = bbuf.getCount();
					// A 300-byte document gets header 300 and 172, matching a reader that takes
					// 128 bytes and then the 172 beyond; a 90-byte one gets zeros at 90 to 127 and
					// header 128, with offset 4 left as writeZeroPadding wrote it.
					if (size >= 128) {
						bbuf.setInt(0, size);
						bbuf.setInt(4, size - 128);
					} else {
						bbuf.setInt(0, 128);
						bbuf.setZeros(size, 128 - size);
						size = 128;
					}

					owner.link.send(bbuf.getBuffer(), size);
				} else {
					switch (cmd.code) {
					// These queries are posted behind anything already queued, so they go out
					// after the commands that were waiting.
					case 1:
						// initial state queries
						owner.queueShortCommand(0, 14);
						owner.queueShortCommand(2, 2);
						owner.queueShortCommand(2, 4);
						owner.queueShortCommand(2, 5);
						owner.queueShortCommand(2, 7);
						owner.queueShortCommand(2, 11);
						owner.queueShortCommand(2, 13);
						owner.queueShortCommand(2, 8);
						owner.queueShortCommand(2, 10);
						owner.queueShortCommand(0, 37);
						owner.queueShortCommand(2, 24);
						owner.queueShortCommand(0, 27);
						// 0.41 is asked only while bluetooth.mode is still -1 and the version
						// check passes.
						if (owner.settings.isVersionSupported() && owner.bluetooth.mode == -1) {
							owner.queueShortCommand(0, 41);
						}
						if (owner.settings.isVersionSupported()) {
							owner.queueShortCommand(0, 42);
						}
						break;

					case 2: // exit
						// Leaving the method ends sending; items still queued are not taken.
						return;
					}
				}
			}
			else { // message

				// Message 0 follows a settings change, 1 a bluetooth change, 2 an image state
				// change and 3 a device list change; 4 follows a 0.19 reply with an empty field
				// and asks 0.14 again. Other codes are ignored.
				switch (t.what) {
				case 0:
					owner.onStatusRequest();
					break;
				case 1:
					owner.onLockRequest();
					break;
				case 2:
					owner.onUnlockRequest();
					break;
				case 3:
					owner.onPhotoRequest();
					break;
				case 4:
					owner.queueShortCommand(0, 14);
					break;
				}
			}

		} // main loop
	}

	@Override
	public final void receiveLoop(Thread thread) throws IOException {

		final ByteInputBuffer bbuf = new ByteInputBuffer();
		final XmlPullParser parser = Xml.newPullParser();

		try {
			for (;;) {
				if (thread.isInterrupted()) {
					break;
				}

				// Cleared before each frame so the checks after parsing post only for changes made
				// by this frame's replies.
				owner.settings.changed = false;
				owner.imageState.changed = false;
				owner.deviceList.dirty = false;
				owner.bluetooth.dirty = false;

				bbuf.clear();
				// Every frame starts with a fixed 128-byte block holding the total size at offset
				// 0 and the byte count beyond 128 at offset 4.
				owner.link.receive(bbuf.getBuffer(), 0, 128);

				int msgSize = bbuf.getInt(0);
				int dataSize = bbuf.getInt(4);
				// Only a positive extra count reads more: msgSize 300 with dataSize 172 grows the
				// buffer to 300 bytes and reads bytes 128 to 299.
				if (dataSize > 0) {
					bbuf.ensureCapacity(128 + dataSize);
					owner.link.receive(bbuf.getBuffer(), 128, dataSize);
				}

				// Bounds what the parser reads to msgSize bytes.
				bbuf.setCount(msgSize);
				parser.setInput(bbuf, "UTF-8");

				// Runs until END_DOCUMENT or interruption; only START_TAG events named cmd do
				// anything.
				for (int eventType = parser.getEventType(); !thread.isInterrupted(); eventType = parser.next()) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equals("cmd")) {
							// Attributes are read by position: act must be first, p1 second and p2
							// third; anything else leaves that value as an empty string.
							int attrCount = parser.getAttributeCount();
							if (attrCount <= 0) {
								break;
							}
							String act = "";
							String p1 = "";
							String p2 = "";
							if (parser.getAttributeName(0).equals("act")) {
								act = parser.getAttributeValue(0);
							}
							if (attrCount >= 2) {
								if (parser.getAttributeName(1).equals("p1")) {
									p1 = parser.getAttributeValue(1);
								}
								if (attrCount >= 3 && parser.getAttributeName(2).equals("p2")) {
									p2 = parser.getAttributeValue(2);
								}
							}

							{
								int cls = 0;
								int cmd = 0;
								int val = 0;
								int flag = 0;

								Matcher matcher = CameraClient.commandPattern.matcher(act);
								// A non-matching act skips this element: the break leaves the
								// event switch, and parsing goes on with the next event.
								if (!matcher.find() || matcher.groupCount() != 2) {
									break;
								}

								// A non-numeric field here or below makes parseInt throw
								// NumberFormatException out of this method.
								cls = Integer.parseInt(matcher.group(1));
								cmd = Integer.parseInt(matcher.group(2));

								if (cls == 0) {
									switch (cmd) {
									case 2: {
										// p1 is "major.minor.build" or "major.minor"
										String build = "";
										int major;
										int minor;
										// "1.2.345" gives major 1, minor 2 and build "345"; "1.2"
										// gives 1, 2 and an empty build; "12" with no dot gives 0
										// and 0.
										int dot = p1.indexOf('.', 0);
										if (dot >= 0) {
											major = Integer.parseInt(p1.substring(0, dot));
											dot++;
											int dot2 = p1.indexOf('.', dot);
											if (dot2 >= 0) {
												minor = Integer.parseInt(p1.substring(dot, dot2));
												build = p1.substring(dot2 + 1);
											} else {
												minor = Integer.parseInt(p1.substring(dot));
											}
										} else {
											minor = 0;
											major = 0;
										}
										owner.settings.setVersion(major, minor, build);
										break;
									}
									case 5:
										owner.settings.setName(p1);
										break;
									case 9: {
										val = Integer.parseInt(p1);
										// An empty p2 means disabled; otherwise any non-zero
										// number enables.
										boolean enabled = p2.length() > 0 ? Integer.parseInt(p2) != 0 : false;
										owner.settings.setMode(val, enabled);
										break;
									}
									case 13:
										flag = Integer.parseInt(p1);
										owner.settings.setStatus(flag);
										break;
									case 16:
										flag = Integer.parseInt(p1);
										owner.settings.setVolume(flag);
										break;
									case 17: {
										// Empty fields count as 0 instead of reaching parseLong.
										long first = p1.length() > 0 ? Long.parseLong(p1) : 0L;
										long second = p2.length() > 0 ? Long.parseLong(p2) : 0L;
										owner.settings.setRange(first, second);
										break;
									}
									case 18:
										// This reply's value is in p2, not p1.
										flag = Integer.parseInt(p2);
										owner.settings.setSpeed(flag);
										break;
									case 19:
										// The four known status strings map to 0 to 3 and any
										// other to -1; if either field is empty, nothing is stored
										// and message 4 is posted with delay 1000, which makes the
										// send loop ask 0.14 again.
										if (p1.length() != 0 && p2.length() != 0) {
											flag = -1;
											if (p1.equals("Full")) {
												flag = 0;
											} else if (p1.equals("Not charging")) {
												flag = 1;
											} else if (p1.equals("Discharging")) {
												flag = 2;
											} else if (p1.equals("Charging")) {
												flag = 3;
											}
											val = Integer.parseInt(p2);
											owner.settings.setOffset(flag, val);
											break;
										}
										owner.queue.postMessage(4, 1000);
										break;
									case 21:
										flag = Integer.parseInt(p1);
										owner.imageState.setValue(flag);
										break;
									case 23: {
										flag = Integer.parseInt(p1);
										val = Integer.parseInt(p2);
										owner.settings.setSize(flag, val);
										break;
									}
									case 27:
										flag = Integer.parseInt(p1);
										owner.deviceList.setMode(flag);
										break;
									case 28: {
										flag = Integer.parseInt(p1);
										owner.deviceList.setLevel(flag);
										// One 0.29 query per entry, indexed from 0: a level of 3
										// queues 0.29 with p1 "0", "1" and "2", and each reply
										// reaches handleText; zero or negative queues none.
										for (int n = 0; n < flag; n++) {
											owner.queueCommand(0, 29, n);
										}
										break;
									}
									case 29:
										owner.handleText(p1);
										break;
									case 35:
										owner.handleCode(Integer.parseInt(p1));
										break;
									case 38:
										owner.settings.setLabel(p2);
										break;
									case 41:
										flag = Integer.parseInt(p1);
										owner.bluetooth.setMode(flag);
										break;
									case 42:
										flag = Integer.parseInt(p1);
										owner.bluetooth.setState(flag);
										// State 1 triggers mode 1 and then mode 0, in that order,
										// both subject to sendMode's version check.
										if (flag == 1) {
											owner.sendMode(1);
											owner.sendMode(0);
										}
										break;
									case 44: {
										flag = Integer.parseInt(p1);
										// p1 packs two bytes: 258 (0x0102) gives channel 1 and
										// value 2.
										int channel = (flag >> 8) & 0xff;
										val = flag & 0xff;
										String devname = "";
										String devaddr = "";
										// p2 is split at the first '#', so "dev#addr" gives name
										// "dev" and address "addr"; without '#' both stay empty.
										int sep = p2.indexOf('#');
										if (sep >= 0) {
											devname = p2.substring(0, sep);
											devaddr = p2.substring(sep + 1);
										}
										// A name of "NA" clears the entry: empty strings and value
										// 0 are stored.
										if (devname.equals("NA")) {
											devname = "";
											devaddr = "";
											val = 0;
										}
										owner.bluetooth.updateDevice(channel, val, devname, devaddr);
										break;
									}
									case 45:
										flag = Integer.parseInt(p1);
										// Negative counts are stored as 0 so the loop queues
										// nothing; a count of n queues 0.46 for indexes 0 to n-1.
										if (flag < 0)
											flag = 0;
										owner.bluetooth.setOption(flag);
										for (int n = 0; n < flag; n++) {
											owner.queueCommand(0, 46, n);
										}
										break;
									case 46:
										// val is 0 when the name in p1 contains "OBD" and 1
										// otherwise; p2 goes in as the mac and p1 as the name,
										// matching handleBluetooth's parameter order.
										val = (p1.indexOf("OBD") >= 0) ? 0 : 1;
										owner.handleBluetooth(val, p2, p1);
										break;
									case 47:
										// The state is cleared before the callback, which runs
										// here on the receive loop rather than through the queue.
										owner.bluetooth.clear();
										owner.onVideoRequest();
										break;
									case 48:
										flag = Integer.parseInt(p1);
										// Only a zero p2 with p1 of 0 or 1 queues a 0.44 command
										// carrying that p1; the 0.49 case does the same without
										// looking at p2.
										if (Integer.parseInt(p2) == 0 && (flag == 1 || flag == 0)) {
											owner.queueCommand(0, 44, flag);
										}
										break;
									case 49:
										flag = Integer.parseInt(p1);
										if (flag != 1 && flag != 0) {
											break;
										}
										owner.queueCommand(0, 44, flag);
										break;
									default:
										break;
									}

								} else if (cls == 2) {

									// Each class 2 reply stores p1 in one settings field; other
									// classes and codes are ignored.
									switch (cmd) {
									case 2:
										flag = Integer.parseInt(p1);
										owner.settings.setChannel(flag);
										break;
									case 4:
										flag = Integer.parseInt(p1);
										owner.settings.setRate(flag);
										break;
									case 5:
										flag = Integer.parseInt(p1);
										owner.settings.setBrightness(flag);
										break;
									case 7:
										flag = Integer.parseInt(p1);
										owner.settings.setBalance(flag);
										break;
									case 8:
										flag = Integer.parseInt(p1);
										owner.settings.setQuality(flag);
										break;
									case 10:
										flag = Integer.parseInt(p1);
										owner.settings.setPan(flag);
										break;
									case 11:
										flag = Integer.parseInt(p1);
										owner.settings.setGain(flag);
										break;
									case 13:
										flag = Integer.parseInt(p1);
										owner.settings.setFlags(flag);
										break;
									case 24:
										flag = Integer.parseInt(p1);
										owner.settings.setLockState(flag);
										break;
									default:
										break;
									}
								}
							}
						}
						break;
					}
					if (eventType == XmlPullParser.END_DOCUMENT) {
						break;
					}
				}

				// Each changed state posts one message with delay 100, so several replies in one
				// frame still post at most one message per state.
				if (owner.settings.changed) {
					owner.settings.changed = false;
					owner.queue.postMessage(0, 100);
				}
				if (owner.imageState.changed) {
					owner.imageState.changed = false;
					owner.queue.postMessage(2, 100);
				}
				if (owner.deviceList.dirty) {
					owner.deviceList.dirty = false;
					owner.queue.postMessage(3, 100);
				}
				if (owner.bluetooth.dirty) {
					owner.bluetooth.dirty = false;
					owner.queue.postMessage(1, 100);
				}

			}

		} catch (XmlPullParserException e) {
			// Parser errors leave as IOException, the only checked exception this method declares.
			throw new IOException("XmlPullParserException");
		}

	}
}
