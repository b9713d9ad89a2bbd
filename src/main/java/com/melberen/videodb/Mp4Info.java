package com.melberen.videodb;

import com.melberen.viditcam.download.DownloadClipInfo;
import com.melberen.viditcam.download.DownloadRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The clip data that a download stores in its MP4 file: one top-level 'uuid' box, which MP4
 * readers skip, holding records of a 4-byte tag, a length and the bytes: "info" (the ints below,
 * in order), "post" (the poster JPEG), "gps ", "acc " and "obd " (raw samples in
 * FrameBuffer.read's block layout). Numbers are big-endian, as in MP4.
 */
public final class Mp4Info {
	private static final byte[] BOX_ID = "carcam clip data".getBytes(StandardCharsets.US_ASCII);
	static final String[] RAW_TAGS = { null, "gps ", "acc ", "obd " };

	public int clip_date;
	public int clip_length_ms;
	public int clip_created_date;
	public int stream_version;
	public int video_coding;
	public int video_frame_rate;
	public int video_width;
	public int video_height;
	public int audio_coding;
	public int audio_num_channels;
	public int audio_sampling_freq;
	public boolean has_gps;
	public boolean has_acc;
	public boolean has_obd;

	/** 0 when the file is an MP4 with the clip's data, -1 otherwise. */
	public int readInfo(String path) {
		Map<String, byte[]> records = records(path);
		if (records == null || !records.containsKey("info")) {
			return -1;
		}
		ByteBuffer info = ByteBuffer.wrap(records.get("info"));
		clip_date = info.getInt();
		clip_length_ms = info.getInt();
		clip_created_date = info.getInt();
		stream_version = info.getInt();
		video_coding = info.getInt();
		video_frame_rate = info.getInt();
		video_width = info.getInt();
		video_height = info.getInt();
		audio_coding = info.getInt();
		audio_num_channels = info.getInt();
		audio_sampling_freq = info.getInt();
		has_gps = records.containsKey(RAW_TAGS[1]);
		has_acc = records.containsKey(RAW_TAGS[2]);
		has_obd = records.containsKey(RAW_TAGS[3]);
		return 0;
	}

	public static byte[] readPoster(String path) {
		Map<String, byte[]> records = records(path);
		return records == null ? null : records.get("post");
	}

	/** Appends the request's clip data to the MP4 file at path; false if it could not. */
	public static boolean writeInfo(String path, DownloadRequest request) {
		DownloadClipInfo clip = request.clipInfo;
		Segment s = request.stream != null ? request.stream : clip.segment;
		try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream box = new DataOutputStream(bytes);
			box.writeInt(0);
			box.writeBytes("uuid");
			box.write(BOX_ID);
			record(box, "info", ByteBuffer.allocate(44).putInt(clip.clipDate).putInt(request.length).putInt(request.clipTime)
					.putInt(s.streamVersion).putInt(s.videoCoding).putInt(s.videoFrameRate).putInt(s.videoWidth)
					.putInt(s.videoHeight).putInt(s.audioCoding).putInt(s.audioChannels).putInt(s.audioSamplingFreq).array());
			record(box, "post", clip.poster);
			record(box, RAW_TAGS[1], request.gpsData);
			record(box, RAW_TAGS[2], request.accData);
			record(box, RAW_TAGS[3], request.obdData);
			byte[] data = bytes.toByteArray();
			ByteBuffer.wrap(data).putInt(data.length);
			file.seek(file.length());
			file.write(data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void record(DataOutputStream box, String tag, byte[] data) throws IOException {
		if (data != null) {
			box.writeBytes(tag);
			box.writeInt(data.length);
			box.write(data);
		}
	}

	/** The records of the clip data box, by tag; null if the file is no MP4 or has none. */
	static Map<String, byte[]> records(String path) {
		try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
			long length = file.length();
			byte[] type = new byte[4];
			for (long pos = 0; pos + 8 <= length; ) {
				file.seek(pos);
				long size = file.readInt() & 0xffffffffL;
				file.readFully(type);
				String name = new String(type, StandardCharsets.US_ASCII);
				if (pos == 0 && !name.equals("ftyp") || size < 8 || pos + size > length) {
					return null;
				}
				byte[] id = new byte[16];
				if (name.equals("uuid") && size >= 24) {
					file.readFully(id);
				}
				if (Arrays.equals(id, BOX_ID)) {
					Map<String, byte[]> records = new HashMap<String, byte[]>();
					for (long at = pos + 24; at + 8 <= pos + size; ) {
						file.seek(at);
						file.readFully(type);
						byte[] data = new byte[file.readInt()];
						file.readFully(data);
						records.put(new String(type, StandardCharsets.US_ASCII), data);
						at += 8 + data.length;
					}
					return records;
				}
				pos += size;
			}
		} catch (IOException | RuntimeException e) {
			// not a readable MP4
		}
		return null;
	}
}
