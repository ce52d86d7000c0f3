/*
 * Downloads a file with the system DownloadManager into the public Downloads directory and
 * installs it as an APK once it finishes. Either public constructor stores the fields and starts
 * the download right away, so creating the object has that side effect. The id from enqueue is
 * kept in downloadId. A receiver registered in the same step compares each download-complete
 * broadcast against that id. On a successful match it opens the file with an install intent,
 * unregisters itself and posts EventExit on the default EventBus. filename is shared by the
 * request and installAPK, so both resolve the same file.
 */
package com.selvador.doctor.common.service;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.vallalor.common.bean.vo.EventExit;
import com.vallalor.common.utils.LogUtils;
import com.selvador.doctor.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DownLoadService {

    private String description;
    private String title;
    private DownloadManager downManager;
    private Context mContext;
    private long downloadId;
    private DownloadCompleteReceiver receiver;
    private String url;
    private String filename;

    /**
     * Uses the app name string resource as the notification title.
     */
    public DownLoadService(Context mContext, String description, String url) {
        prossData(mContext, mContext.getString(R.string.app_name), description, url);
    }

    public DownLoadService(Context mContext, String title, String description, String url) {
        prossData(mContext, title, description, url);
    }

    /**
     * Fields are set before startDownLoad because it reads url, title, description, filename and
     * downManager.
     */
    private void prossData(Context mContext, String title, String description, String url) {
        this.mContext = mContext;
        this.description = description;
        this.title = title;
        this.url = url;
        filename = url.substring(url.lastIndexOf("/") + 1, url.length());
        downManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        startDownLoad();
    }

    // 下载语音
    private String prossAudio(Context mContext, String title, String description, String url) {
        this.mContext = mContext;
        this.description = description;
        this.title = title;
        this.url = url;
        // Names the file after the current time in milliseconds, so a time of 1234 gives
        // "1234.mp3".
        filename = System.currentTimeMillis() + ".mp3";
        downManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        DownloadManager download = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        download.enqueue(request);
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Returns the Downloads directory name joined with the file name, a path relative to
        // external storage rather than an absolute one.
        return Environment.DIRECTORY_DOWNLOADS + "/" + filename;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startDownLoad() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");
        // 在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(title);
        request.setDescription(description);
        request.setAllowedOverRoaming(false);
        // Must match the directory and name that installAPK rebuilds, or the install intent points
        // at a file that is not there.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        // The id is stored before the receiver is registered, so any complete broadcast the
        // receiver handles is compared against this download.
        downloadId = downManager.enqueue(request);
        registerReceiver();
    }

    private void installAPK() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                filename);
        Intent intentInstall = new Intent(Intent.ACTION_VIEW);
        intentInstall.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intentInstall);
        // After this, later download-complete broadcasts are no longer handled. Calling
        // unregisterReceiver again would make Android throw, because the receiver is already gone.
        unregisterReceiver();
        EventBus.getDefault().post(new EventExit());
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        LogUtils.debug(this, "DownloadCompleteReceiver registerReceiver");
        receiver = new DownloadCompleteReceiver();
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 解除广播
     */
    public void unregisterReceiver() {
        LogUtils.debug(this, "DownloadCompleteReceiver unregisterReceiver");
        mContext.unregisterReceiver(receiver);
    }

    /**
     * Inner, non-static class, so it reads the outer instance's downloadId and downManager.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // -1 is returned when the extra is absent; broadcasts for any other download id
                // are ignored.
                long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downId == downloadId) {
                    // a failed download also sends the broadcast; install only a finished file
                    Cursor c = downManager.query(new DownloadManager.Query().setFilterById(downId));
                    // moveToFirst is false when no row matches the id, for example if the download
                    // was removed, and then nothing is installed.
                    boolean done = c.moveToFirst() && c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                    c.close();
                    if (done) {
                        installAPK();
                    }
                }
            }
        }
    }

    /**
     * Returns the id set by startDownLoad during construction; it can be passed to a
     * DownloadObserver to show progress.
     */
    public long getDownloadId() {
        return downloadId;
    }
}
