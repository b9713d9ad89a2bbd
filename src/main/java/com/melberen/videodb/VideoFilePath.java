/*
 * Builds an unused .mp4 path in a fixed video directory on the storage root that
 * ThisApp.findStorageWithSpace picks for aFreeSpace, or returns null. The name comes from
 * TimeFormat.makeFileName for the id and clock time. The file is only checked for, not created.
 */
package com.melberen.videodb;

import com.melberen.common.TimeFormat;
import com.melberen.viditcam.app.ThisApp;

import java.io.File;

public final class VideoFilePath {
    private static final String VIDEO_DIR = "/MyCarWifi/video/My carcam/";
    private static final String VIDEO_EXT = ".mp4";
    private static final String SEPARATOR = "-";

    public static String buildVideoPath(final int anId, final long aClockTime, final long aFreeSpace) {
        try {
            final String storageRoot = ThisApp.findStorageWithSpace(aFreeSpace);

            if (storageRoot != null) {
                final String saveDir = ThisApp.getOrCreateDir(storageRoot, VIDEO_DIR);

                if (saveDir != null) {
                    final String filePart = TimeFormat.makeFileName(anId, aClockTime);

                    // Append a numeric suffix until an unused file name is found
                    for (int a = 0; true; ++a) {
                        // With filePart p, the tries run p.mp4, then p-1.mp4, p-2.mp4 and so on.
                        final String fileName = a == 0 ? saveDir + filePart + VIDEO_EXT : saveDir + filePart + SEPARATOR + Integer.toString(a) + VIDEO_EXT;

                        if (!new File(fileName).exists()) {
                            return fileName;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Reached when no storage root or directory is found, or when any exception was thrown and
        // swallowed above.
        return null;
    }
}
