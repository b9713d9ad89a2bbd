/*
 * Application object holding process-wide state: a handler, a camera store, and a camera
 * connection and downloader shared by screens. A screen acquires either one with a listener and
 * gives it up by removing that listener. The first acquire creates the object and the last removal
 * stops or releases it. While a connection exists, each poll step polls it and posts the poll task
 * 3000 ms later. Static helpers choose storage folders with enough free space, ask the media
 * scanner to index files, and set the slide animations used between screens.
 */
package com.melberen.viditcam.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import com.my.carcam.R;
import com.melberen.camera.CameraStore;
import com.melberen.common.CameraConnection;
import com.melberen.viditcam.download.DownloadItem;
import com.melberen.viditcam.download.DownloadQueue;
import com.melberen.viditcam.download.Downloader;

import java.io.File;
import java.util.ArrayList;

public class ThisApp extends Application {
    
    /**
     * Created in the constructor, so posted tasks run on the looper of the thread that constructs
     * the application object.
     */
    private static Handler handler;
    /**
     * getCache returns null until the application object has been constructed.
     */
    private static CameraStore storage;
    
    public static CameraStore getCache() {
        return storage;
    }
    
    /**
     * Must run before any static helper that reads instance, because that field is set only here.
     */
    public ThisApp() {
        handler = new Handler();
        storage = new CameraStore(this);
        instance = this;
    }

    // ===========================================================
    // static utilities
    // ===========================================================

    public static final File getExistingFile(String format, String name) {
        // The two parts are joined as they are, so format must end with a separator, for example
        // "/sdcard/" + "a.mp4" gives "/sdcard/a.mp4"; null means nothing exists there.
        String path = format + name;
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        return file;
    }

    public static final String getOrCreateDir(String format, String name) {
        String d = format + name;
        File dir = new File(d);
        // Anything already at the path counts, even a plain file. Otherwise all missing parents
        // are created, and null means creation failed.
        if (dir.exists()) {
            return d;
        }
        return dir.mkdirs() ? d : null;
    }

    public static final String getVideoDir() {
        String d = getExternalStorage();
        if (d == null) {
            return null;
        }
        // Null when there is no primary external storage or the folder cannot be made; the path
        // ends with a slash, ready to have a file name appended.
        return getOrCreateDir(d, "/MyCarWifi/video/My carcam/");
    }

    /**
     * Secondary storage is tried before primary external storage; null means neither is usable
     * with more than space bytes free.
     */
    public static final String findStorageWithSpace(long space) {
        String ds = instance.getSecondaryStorage();
        if (ds != null && hasFreeSpace(ds, space)) {
            return ds;
        }
        ds = getExternalStorage();
        if (ds != null && hasFreeSpace(ds, space)) {
            return ds;
        }
        return null;
    }
    
    private static boolean hasFreeSpace(String path, long space) {
        File file = new File(path);
        // A missing folder is created first, so StatFs has an existing path to query.
        if (file.exists() || file.mkdirs()) {
            StatFs st = new StatFs(path);
            // The block size is widened to long before multiplying so large cards do not overflow
            // int: 4096-byte blocks times 1,000,000 free blocks is 4,096,000,000 bytes, beyond
            // int's range. The test is strict, so exactly space bytes free is not enough.
            return (space < ((long)st.getBlockSize() * st.getAvailableBlocks()));
        } else {
            return false;
        }
    }
    
    public static final void scanMediaFile(String path) { 
        // Asks the media scanner to index this one file so it shows up in media listings.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
        Uri uri = Uri.fromFile(new File(path)); 
        intent.setData(uri); 
        instance.sendBroadcast(intent); 
    }

    public static final StringPair getStorageInfo() {
        // name receives the primary external path and path the secondary one; either may be null.
        StringPair sp = new StringPair();
        sp.name = getExternalStorage();
        sp.path = instance.getSecondaryStorage();
        return sp;
    }
    
    private String getSecondaryStorage() {
        String ds = null;
        
        // only check SD card on API 19 or later
        if (Build.VERSION.SDK_INT >= 19) {
            Context context = getApplicationContext();
            // Index 0 is the primary volume's app folder, so index 1 is the first secondary
            // volume; a null entry means that volume is unavailable.
            File[] files = context.getExternalFilesDirs(null);
            if (files == null || files.length < 2 || files[1] == null) {
                ds = null;
            } else {
                ds = files[1].getPath();
            }
        } 
        
        if (ds == null) {
            // Fallback when the API path gave nothing: the variable names the secondary root, and
            // the app folder is appended, for example /storage/sdcard1 becomes
            // /storage/sdcard1/Android/data/<package>/files.
            ds = System.getenv("SECONDARY_STORAGE");
            if (ds == null) {
                ds = null;
            } else {
                final String APP_DIR = "/Android/data/" + this.getPackageName() + "/files"; 
                ds = ds + APP_DIR;
            }
        }
        
        return ds;
    }
    
    private static String getExternalStorage() {
        File dir = Environment.getExternalStorageDirectory();
        return (dir == null) ? null : dir.getPath();
    }

    /**
     * Set by the constructor and read by the static helpers that need a Context.
     */
    static ThisApp instance;

    /**
     * Listeners sharing the connection; their count decides when the connection stops.
     */
    ArrayList<StateChangeListener> listeners = new ArrayList<StateChangeListener>();
    CameraConnection connection;

    // ===========================================================
    // poller
    // ===========================================================

    private Runnable pollTask;

    final void schedulePoll() {
        // Nothing to do once the connection is gone or removeListener has cancelled polling.
        if (connection == null || pollTask == null) {
            return;
        }
        connection.poll();
        // Checked again after polling, so if pollTask is cleared during the poll, nothing further
        // is posted.
        if (pollTask == null) {
            return;
        }
        handler.postDelayed(pollTask, 3000);
    }
    
    // ===========================================================
    // application internal interfaces
    // ===========================================================

    public final CameraConnection acquireConnection(StateChangeListener listener) {
        // Every call adds the listener, duplicates included, so each acquire needs its own
        // matching removeListener call.
        listeners.add(listener);
        // Only the first acquirer creates and starts the connection and begins polling; later
        // callers get the same instance.
        if (connection == null) {
            connection = new ThisAppStateListener(this, this);
            connection.start();
            pollTask = new DeferredRefreshTask(this); 
            schedulePoll();
        }
        return connection;
    }

    /**
     * Download listeners are counted the same way, and the downloader lives only while this list
     * is non-empty.
     */
    ArrayList<DownloadCompleteListener> downloadListeners = new ArrayList<DownloadCompleteListener>();
    Downloader downloader;
    /**
     * The queue belongs to the application and outlives any downloader.
     */
    private final DownloadQueue downloads = new DownloadQueue();

    public final Downloader acquireDownloader(DownloadCompleteListener listener) {
        downloadListeners.add(listener);
        if (downloader == null) {
            downloader = new ThisAppDownloadHandler(this, this);
        }
        return downloader;
    }

    public final void removeListener(StateChangeListener listener, boolean stop) {
        // remove drops only the first matching entry, so a listener added twice must be removed
        // twice.
        listeners.remove(listener);
        if (stop) {
            // abort is called on the shared connection even when other listeners still hold it.
            connection.abort();
        }
        // When the last listener is gone, polling is cancelled before the connection stops, and
        // the next acquire builds a new connection.
        if (listeners.size() == 0) {
            if (pollTask != null) {
                handler.removeCallbacks(pollTask);
                pollTask = null;
            }
            connection.stop();
            connection = null;
        }
    }
    
    public final void removeDownloadListener(DownloadCompleteListener listener) {
        downloadListeners.remove(listener);
        // The downloader is released only when the last download listener leaves and a downloader
        // exists.
        if (downloadListeners.size() == 0 && downloader != null) {
            downloader.release();
            downloader = null;
        }
    }
    
    public final CameraConnection getConnection() { return connection; }
    public final DownloadQueue getDownloads() { return downloads; }

    // listener notifications used by the connection and download handlers

    static void handleDetached(ThisApp app, CameraConnection connection) {
        // The list is iterated directly, so a listener must not add or remove listeners inside
        // this callback, or the iteration throws ConcurrentModificationException.
        for (StateChangeListener listener : app.listeners) {
            listener.onDetach(connection);
        }
    }

    static void handleLost(ThisApp app) {
        for (Object listener : app.listeners) {
        }
    }

    static void handleAttached(ThisApp app, CameraConnection connection) {
        for (StateChangeListener listener : app.listeners) {
            listener.onAttach(connection);
        }
    }

    static void handleReady(ThisApp app) {
        for (Object listener : app.listeners) {
        }
    }

    static void handleDownloaderDone(ThisApp app) {
        // The item is read once before any listener runs, so every listener receives the same
        // item.
        DownloadItem item = app.downloader.getCurrentItem();
        for (int i = 0; i < app.downloadListeners.size(); i++) {
            app.downloadListeners.get(i).onDownloadFinished(item);
        }
    }

    // ===========================================================
    // helpers
    // ===========================================================

    public static void transitionForward(Activity activity, boolean relaunch) {
        // Without relaunch, the outgoing screen stays put under the incoming one; with relaunch it
        // slides out to the left as the new screen enters from the right.
        if (!relaunch) {
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.keep);
        } else {
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    public static void transitionBack(Activity activity, boolean relaunch) {
        // Mirror of transitionForward: the leaving screen exits to the right, and with relaunch
        // the screen underneath also slides in from the left, otherwise it stays still.
        if (!relaunch) {
            activity.overridePendingTransition(R.anim.keep, R.anim.out_to_right);
        } else {
            activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

}
