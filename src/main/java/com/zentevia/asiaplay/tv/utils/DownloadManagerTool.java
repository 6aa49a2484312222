/*
 * Downloads a file with the system DownloadManager into the app's external "apk" folder and
 * reports errors, progress and completion to one listener. startDownload checks storage, enqueues
 * the request, registers a broadcast receiver for completion and queues the first poll on a
 * Handler. Each poll queries the status and byte counts and queues the next poll while the
 * download is unfinished. On failure it removes the download and reports the reason instead. The
 * completed flag, which the receiver sets, stops the polling loop.
 */
package com.zentevia.asiaplay.tv.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public class DownloadManagerTool {

    /**
     * onDownloadError gets 2000 or 2001 from the storage checks, or the DownloadManager reason
     * column when a download fails. onDownloadComplete gets the local URI string and the title.
     */
    public interface IDownloadStatusListener{
        void onDownloadComplete(String filePath, String title);
        void onDownloadProgress(int percentage);
        void onDownloadError(int which);
    }

    public  IDownloadStatusListener statusListener;

    public Context context;
    public DownloadManager downloadManager;
    public Handler progressHandler;
    public boolean completed;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the tool must be
     * constructed on a thread that has one, and poll callbacks then run on that thread.
     */
    public DownloadManagerTool(Context context) {
        this.context = context.getApplicationContext();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        completed = false;

        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                if(data != null){
                    long reference = data.getLong("extra reference", -1L);
                    if (reference == -1L) {
                        return;
                    }

                    // checkDownloadStatus queues the next poll itself, so this pair repeats every
                    // 300 ms. It stops when the status is SUCCESSFUL or FAILED, when the row is
                    // gone, or when completed is set.
                    if (!completed) {
                        checkDownloadStatus(reference, statusListener);
                        updateDownloadProgress(reference, statusListener);
                    }
                }
            }
        };
    }

    public void setStatusListener(IDownloadStatusListener listener){
        statusListener = listener;
    }


    /**
     * Storage errors reach only a listener that is already set, so setStatusListener should be
     * called first. Code 2000 covers both unmounted storage and a null external files dir.
     */
    public void startDownload(final String downloadUrl,  final String apkName) {

        if(Utils.isExternalStorageMounted() == false){
            if(statusListener != null){
                statusListener.onDownloadError(2000);
            }
            return;
        }

        if(Utils.isExternalStorageReadOnly() == true){
            if(statusListener != null){
                statusListener.onDownloadError(2001);
            }
            return;
        }

        File sdcardFolder = context.getExternalFilesDir(null);
        if(sdcardFolder == null){
            if(statusListener != null){
                statusListener.onDownloadError(2000);
            }
            return;
        }

        if (sdcardFolder.exists() == false || sdcardFolder.isDirectory() == false) {
            sdcardFolder.mkdirs();
        }

        // Reset so that polling runs again after an earlier download has completed.
        completed = false;

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setDestinationInExternalFilesDir(context, "apk", apkName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

        long reference = downloadManager.enqueue(request);

        registerCompletionReceiver(reference);

        scheduleProgressPoll(reference);
    }

    /**
     * Returns an empty string unless the row exists with status SUCCESSFUL, which includes the
     * cases of a null cursor or an unknown id.
     */
    public final String queryTitle(long reference){
        String title = "";
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(reference);
        Cursor c = downloadManager.query(query);

        if(c != null){

            if (c.moveToFirst()) {

                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {

                    case DownloadManager.STATUS_SUCCESSFUL:
                        title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                        break;
                }
            }
            c.close();
        }

        return title;
    }

    /**
     * Follows the same rule as queryTitle but returns the COLUMN_LOCAL_URI value, which is a URI
     * string rather than a bare path.
     */
    public final String queryLocalUri(long reference){
        String filePath = "";
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(reference);
        Cursor c = downloadManager.query(query);

        if(c != null){

            if (c.moveToFirst()) {

                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {

                    case DownloadManager.STATUS_SUCCESSFUL:
                        filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        break;
                }
            }
            c.close();
        }

        return filePath;
    }

    public final void checkDownloadStatus(long reference, IDownloadStatusListener listener){

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(reference);
        Cursor c = downloadManager.query(query);

        if(c != null){

            if (c.moveToFirst()) {

                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));

                CPLog.debugWithValue("Upgrade", "download manager: status=" + status + ", reason=" + reason);


                // Every status except SUCCESSFUL and FAILED, unknown values included via default,
                // queues another poll. Those two statuses end the loop because nothing reschedules
                // it.
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                    default:
                        scheduleProgressPoll(reference);
                        break;

                    case DownloadManager.STATUS_SUCCESSFUL:
                        // here, already handled in BroadcastReceiver
                        break;

                    case DownloadManager.STATUS_FAILED:
                        // After removal, queries for this id find no row, so queryLocalUri and
                        // queryTitle return empty strings.
                        downloadManager.remove(reference);
                        if(listener != null){
                            listener.onDownloadError(reason);
                        }
                        break;

                }
            }
            c.close();
        }
    }

    public final void updateDownloadProgress(long reference,IDownloadStatusListener listener){

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(reference);
        Cursor c = downloadManager.query(query);

        if (c != null) {

            if (c.moveToFirst()) {

                int totalColumn = c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int bytesDlColumn = c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

                // Sizes are read as int, so files over 2 GB would overflow. The total is -1 until
                // the server reports a size, so no progress is reported until it is positive.
                int totalSize = c.getInt(totalColumn);
                int downloadSize = c.getInt(bytesDlColumn);

                CPLog.debugWithValue("Upgrade", "total=" + totalSize + ", download=" + downloadSize);

                // A download at 1,500,000 of 6,000,000 bytes gives 0.25 × 100 = 25. Dividing as
                // double stops integer division from turning every partial value into 0.
                if(listener != null && totalSize > 0){
                    listener.onDownloadProgress((int)((downloadSize/(double)totalSize)*100));
                }

            }

            c.close();
        }

    }

    public final void scheduleProgressPoll(long reference){
        Bundle bundle = new Bundle();
        bundle.putLong("extra reference", reference);
        Message msg = new Message();
        msg.setData(bundle);
        // Each call queues one message; the handler reads the id back from the bundle and runs the
        // next check.
        progressHandler.sendMessageDelayed(msg, 300);
    }

    /**
     * ACTION_DOWNLOAD_COMPLETE arrives for every finished download, failed ones included, so the
     * receiver matches the id and needs a non-empty local URI. A failed download returns early
     * here, and the poll reports it instead.
     */
    public final void registerCompletionReceiver(final long reference){
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == reference) {
                    String localFilePath = queryLocalUri(id);
                    if ("".equals(localFilePath)) {
                        return;
                    }
                    // Set before the callback so that queued polls stop querying.
                    completed = true;
                    String title = queryTitle(id);
                    if (statusListener != null) {
                        statusListener.onDownloadComplete(localFilePath, title);
                    }
                }
            }
        };
        context.registerReceiver(receiver, filter);
    }

}
