/*
 * Shows the byte progress of one DownloadManager download in a MaterialDialog. The dialog is
 * created and shown in the constructor. Each change notification then queries the download by id
 * and feeds its downloaded and total bytes to showProgress, which closes the dialog once the two
 * are equal. onChange runs only after the observer is registered with a ContentResolver.
 */
package com.selvador.doctor.common.service;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.afollestad.materialdialogs.MaterialDialog;

public class DownloadObserver extends ContentObserver {

    private MaterialDialog dialog;
    private DownloadManager downManager;
    private Activity activity;
    private long downloadId;

    /**
     * background chooses between a dialog with a button that only hides it and one the user cannot
     * close. The handler sets the thread onChange runs on; since onChange updates the dialog, that
     * has to be the UI thread.
     */
    public DownloadObserver(Handler handler, Activity activity, long downloadId, boolean background) {
        super(handler);
        this.activity = activity;
        this.downManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        this.downloadId = downloadId;
        createDialog(background);
    }

    private void createDialog(boolean background) {
        if (background) {
            dialog = new MaterialDialog.Builder(activity).content("下载中...").progress(false, 100, true)
                    .positiveText("进入后台下载").callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Only the dialog closes; the download itself keeps running in
                            // DownloadManager.
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            // Neither back nor outside taps close this dialog, so it goes away only when
            // showProgress reaches the total.
            dialog = new MaterialDialog.Builder(activity).content("下载中...").autoDismiss(false).cancelable(false)
                    .progress(false, 100, true).show();
        }
    }

    public void showProgress(int cur, int max) {
        // After the dialog has been dismissed, later updates are ignored.
        if (dialog != null && dialog.isShowing()) {
            dialog.setMaxProgress(max);
            dialog.setProgress(cur);
            // For example, 5000 of 5000 bytes closes the dialog, while 4999 of 5000 only moves the
            // bar.
            if (cur == max) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = downManager.query(query);
        // The id filter limits the cursor to at most one row.
        while (c.moveToNext()) {
            int bytesSoFar = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int totalBytes = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            showProgress(bytesSoFar, totalBytes);
        }
        c.close();
    }
}
