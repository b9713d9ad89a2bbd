/*
 * Checks that Mp4Info.readInfo returns 0 only for an MP4 file that carries the clip data written
 * by writeInfo. It returns -1 for plain text, for an MP4 without that data, and for a file cut
 * short by one byte. Files live in a TemporaryFolder, so each run starts empty.
 */
package com.melberen.videodb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melberen.viditcam.download.DownloadClipInfo;
import com.melberen.viditcam.download.DownloadRequest;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInVideoDb;

public class Mp4InfoTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void onlyAWholeMp4WithTheClipDataIsRead() throws Exception {
		File text = folder.newFile("notes.mp4");
		Files.write(text.toPath(), "not a video at all".getBytes());
		assertEquals(-1, new Mp4Info().readInfo(text.getPath()));

		File video = folder.newFile("clip.mp4");
		// StandInVideoDb.mp4(100) gives an MP4 file with no clip data yet, so it is still
		// rejected.
		Files.write(video.toPath(), StandInVideoDb.mp4(100));
		assertEquals(-1, new Mp4Info().readInfo(video.getPath()));

		DownloadRequest request = new DownloadRequest();
		request.length = 100;
		request.clipTime = 7;
		request.stream = new Segment();
		request.stream.videoFrameRate = 9;
		request.clipInfo = new DownloadClipInfo();
		request.clipInfo.clipDate = 1765000000;
		request.clipInfo.poster = new byte[] { 1, 2, 3 };
		request.accData = new byte[32];
		// The request's length, frame rate and clip date come back as clip_length_ms 100,
		// video_frame_rate 9 and clip_date; accData set and no GPS data give has_acc true and
		// has_gps false.
		assertTrue(Mp4Info.writeInfo(video.getPath(), request));
		Mp4Info info = new Mp4Info();
		assertEquals(0, info.readInfo(video.getPath()));
		assertEquals(1765000000, info.clip_date);
		assertEquals(100, info.clip_length_ms);
		assertEquals(9, info.video_frame_rate);
		assertFalse(info.has_gps);
		assertTrue(info.has_acc);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Mp4Info.readPoster(video.getPath()));

		try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
			// Dropping the last byte is enough for both readInfo and readPoster to refuse the
			// file.
			file.setLength(file.length() - 1);
		}
		assertEquals(-1, new Mp4Info().readInfo(video.getPath()));
		assertNull(Mp4Info.readPoster(video.getPath()));
	}
}
