/*
 * The downloads map and the id counter are static and shared by every DownloadManager instance;
 * the @Resetter clears them between tests. A download's status is worked out from the set's uptime
 * clock each time it is asked for.
 */
package device;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the set's download manager (android.app.DownloadManager): it keeps the requests the app enqueues and,
 * while the set runs ({@link #work}, at each TvSet settle), fetches each from its URL (the backend stand-in) into its
 * destination file. A download takes one second of the set's clock, its bytes coming in over it; then its status is
 * SUCCESSFUL, or FAILED with the HTTP status (ERROR_UNKNOWN without an answer) as reason, and
 * ACTION_DOWNLOAD_COMPLETE goes out, for both as the real one sends it. A query answers the columns the app reads.
 * Registered for every run in src/test/resources/robolectric.properties.
 */
@Implements(DownloadManager.class)
public class DownloadManagerStandIn {
    /**
     * Every download, large or small, takes this same fixed time from its fetch to its finish.
     */
    private static final long DURATION = 1000;
    private static final Map<Long, Download> downloads = new LinkedHashMap<>();
    private static long nextId = 1;

    private static final class Download {
        final Uri uri;
        final Uri destination;
        long fetchedAt = -1;
        int httpStatus;
        long size = -1;
        boolean announced;

        Download(Uri uri, Uri destination) {
            this.uri = uri;
            this.destination = destination;
        }

        int status() {
            if (fetchedAt < 0) {
                return DownloadManager.STATUS_PENDING;
            }
            if (SystemClock.uptimeMillis() < fetchedAt + DURATION) {
                return DownloadManager.STATUS_RUNNING;
            }
            return httpStatus == 200 ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED;
        }

        long bytesSoFar() {
            return size < 0 ? 0 : Math.min(size, size * (SystemClock.uptimeMillis() - fetchedAt) / DURATION);
        }
    }

    @Resetter
    public static synchronized void reset() {
        downloads.clear();
        nextId = 1;
    }

    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        synchronized (DownloadManagerStandIn.class) {
            long id = nextId++;
            downloads.put(id, new Download((Uri) ReflectionHelpers.getField(request, "mUri"),
                    (Uri) ReflectionHelpers.getField(request, "mDestinationUri")));
            return id;
        }
    }

    /**
     * Only the record is dropped: a file already written stays on disk, unlike the real
     * DownloadManager, which also deletes a finished download's file.
     */
    @Implementation
    protected int remove(long... ids) {
        int removed = 0;
        synchronized (DownloadManagerStandIn.class) {
            for (long id : ids) {
                removed += downloads.remove(id) != null ? 1 : 0;
            }
        }
        return removed;
    }

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        // Only the id filter is read from the query; a status filter set on it is ignored, and the
        // query answers every matching download whatever its state.
        long[] ids = ReflectionHelpers.getField(query, "mIds");
        MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_TITLE,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_URI});
        synchronized (DownloadManagerStandIn.class) {
            for (Map.Entry<Long, Download> entry : downloads.entrySet()) {
                if (ids != null && !contains(ids, entry.getKey())) {
                    continue;
                }
                Download d = entry.getValue();
                int status = d.status();
                boolean done = status == DownloadManager.STATUS_SUCCESSFUL;
                int reason = status != DownloadManager.STATUS_FAILED ? 0
                        : d.httpStatus >= 400 && d.httpStatus < 600 ? d.httpStatus : DownloadManager.ERROR_UNKNOWN;
                cursor.addRow(new Object[]{entry.getKey(), status, reason, done ? d.destination.toString() : null,
                        d.destination.getLastPathSegment(), d.size, d.bytesSoFar(), d.uri.toString()});
            }
        }
        return cursor;
    }

    /** The download manager's own work: fetches what is pending; true if it announced a finished download. */
    static boolean work() {
        List<Long> finished = new ArrayList<>();
        synchronized (DownloadManagerStandIn.class) {
            for (Map.Entry<Long, Download> entry : downloads.entrySet()) {
                Download d = entry.getValue();
                if (d.fetchedAt < 0) {
                    fetch(d);
                }
                int status = d.status();
                if ((status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) && !d.announced) {
                    d.announced = true;
                    finished.add(entry.getKey());
                }
            }
        }
        for (long id : finished) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        return !finished.isEmpty();
    }

    /** True while a download is under way: the set's clock has to move for it to finish. */
    static synchronized boolean underWay() {
        for (Download d : downloads.values()) {
            if (d.status() == DownloadManager.STATUS_RUNNING) {
                return true;
            }
        }
        return false;
    }

    private static void fetch(Download d) {
        d.fetchedAt = SystemClock.uptimeMillis();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(d.uri.toString()).openConnection();
            d.httpStatus = connection.getResponseCode();
            if (d.httpStatus == 200) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                File file = new File(d.destination.getPath());
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), body.toByteArray());
                d.size = body.size();
            }
            connection.disconnect();
        } catch (IOException e) {
            d.httpStatus = 0;
        }
    }

    private static boolean contains(long[] ids, long id) {
        for (long candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }
}
