// Stand-in for the IM SDK's audio recorder: records through the platform MediaRecorder into a file in
// the app's audio folder and reports it (length in ms); stops itself at the maximum length.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class AudioRecorder {
    private final Context context;
    private final RecordType type;
    private final int maxSeconds;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    private final Runnable maxTimeTask = new Runnable() {
        @Override
        public void run() {
            stop();
            callback.onRecordReachedMaxTime(maxSeconds);
        }
    };

    public AudioRecorder(Context context, RecordType type, int maxSeconds, IAudioRecordCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.type = type;
        this.maxSeconds = maxSeconds;
        this.callback = callback;
    }

    public boolean startRecord() {
        if (recorder != null) {
            return false;
        }
        callback.onRecordReady();
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "nim/audio");
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + type.getFileSuffix());
        try {
            file.createNewFile();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(type == RecordType.AAC ? MediaRecorder.OutputFormat.AAC_ADTS : MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(type == RecordType.AAC ? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            file.delete();
            callback.onRecordFail();
            return false;
        }
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(maxTimeTask, maxSeconds * 1000L);
        callback.onRecordStart(file, type);
        return true;
    }

    public void completeRecord(boolean cancel) {
        if (recorder == null) {
            return;
        }
        long length = stop();
        finish(!cancel && length > 0, length);
    }

    public void handleEndRecord(boolean isSuccess, int duration) {
        finish(isSuccess, duration * 1000L);
    }

    public void destroyAudioRecorder() {
        handler.removeCallbacks(maxTimeTask);
        release();
    }

    private long stop() {
        handler.removeCallbacks(maxTimeTask);
        long length = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (Exception e) {
            length = 0;
        }
        release();
        return length;
    }

    private void finish(boolean success, long length) {
        if (file == null) {
            return;
        }
        File f = file;
        file = null;
        if (success) {
            callback.onRecordSuccess(f, length, type);
        } else {
            f.delete();
            callback.onRecordCancel();
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
