package com.selvador.doctor.answeronline.util;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.vallalor.common.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音下载服务类
 * <p/>
 * 实现功能：下载语音，下载完成后判断是否直接播放
 */
public class AudioDownLoadService {

    private DownloadManager downManager; //下载管理器
    /**
     * Id returned by enqueue; it stays 0 until a download is queued, and the receiver matches
     * broadcasts against it.
     */
    private long downloadId; //下载id
    /**
     * Where the clip is expected to be: Downloads/eye_audio/<filename> on public external storage.
     */
    private File file; //下载的文件
    private AudioDownloadCompleteReceiver receiver; //下载完成广播监听类
    private boolean isPlay = false; //是否下载完成后立即播放
    private Context mContext; //Activity 内容
    private String url; //下载地址
    private String mDir = Environment.DIRECTORY_DOWNLOADS + "/eye_audio"; //文件存放目录
    private String filename; //文件名称
    private boolean isDownload = false; //判断是否需要下载
    private AnimationDrawable animation;

    /**
     * The animation is stored before prossAudio runs, because play may be called from inside
     * prossAudio when the file already exists.
     */
    public AudioDownLoadService(Context context, String url, boolean isPlay, AnimationDrawable animation) {
        this.animation = animation;
        prossAudio(context, url, isPlay);
    }

    /**
     * 处理语音下载
     *
     * @param context
     * @param url
     * @param isPlay
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void prossAudio(Context context, String url, boolean isPlay) {
        //只处理http:// 开头的语音文件的下载与播放
        if (url.toLowerCase().startsWith("http://")) {
            mContext = context;
            this.isPlay = isPlay;
            this.url = url;
            //从url中获取文件名称
            filename = url.substring(url.lastIndexOf("/") + 1, url.length()) + ".mp3";
            //获取下载管理器
            downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            //DownloadManager提供了一些方法用于存放下载的文件，一种是使用setDestinationuri()，
            // 另一种是使用setDestinationInExternalFilesDir()或setDestinationInExternalPublicDir()
            // 创建下载  请求 设置 Uri
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            //判断目录是否存在
            File dir = Environment.getExternalStoragePublicDirectory(mDir);
            // Creates the eye_audio folder, with any missing parents, under the public Downloads
            // directory before the existence check and the download.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 文件存放路径
            file = new File(Environment.getExternalStoragePublicDirectory(mDir), filename);
            //根据语音存放的路径判断，文件在本地是否存在
            if (!file.exists()) {
                isDownload = true;
                //如果文件不存在，则下载
                try {
                    // The destination is the same path as file, so a completed download lands
                    // exactly where the existence check looks on the next call.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "eye_audio/" + filename);
                    downloadId = downManager.enqueue(request);
                } catch (Exception e) {
                    // If setting the destination or enqueueing throws, the method returns before
                    // any receiver is registered, so no completion callback or playback follows.
                    return;
                }
                //注册下载完成广播接收者
                context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                //注册下载完成广播接收者
                registerReceiver();
            } else {
                //如果文件已经存在并且下载完成后，需要播放的   ，则播放
                if (isPlay) {
                    // A file already on disk is played at once, with no broadcast and no EventBus
                    // event.
                    play();
                }
            }
        }
    }

    /**
     * 播放语音
     */
    public void play() {
        // Passes the absolute path to MediaManager together with a completion listener. That
        // listener stops the animation, if one was given, when playback ends.
        MediaManager.playSound(file.getAbsolutePath(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (animation != null)
                    animation.stop();
                int duration = mp.getDuration();
            }
        });
    }

    /**
     * 注册下载完成接收者
     */
    private void registerReceiver() {
        LogUtils.debug(this, "DownloadCompleteReceiver registerReceiver");
        // A new receiver is created on each call, and this same instance is the one
        // unregisterReceiver later removes.
        receiver = new AudioDownloadCompleteReceiver();
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 反注册  下载完成   接收者
     */
    public void unregisterReceiver() {
        LogUtils.debug(this, "DownloadCompleteReceiver unregisterReceiver");
        // The receiver is created and registered only on the download path, through
        // registerReceiver.
        mContext.unregisterReceiver(receiver);
    }

    /**
     * 下载完成广播接收者
     */
    class AudioDownloadCompleteReceiver extends BroadcastReceiver {


        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // The value -1 is the fallback when the extra is missing. The check below ignores
                // completions for other download ids, since every registered receiver gets the
                // broadcast.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == downloadId) {
                    EventBus.getDefault().post(new TimeUpdateEvent()); // 下载完成后刷新语音时长
                    // A failed download leaves no file, so nothing is played.
                    if (isPlay && file.exists()) {
                        play();
                    }
                }
            }
        }
    }

    /**
     * 获取下载id
     *
     * @return
     */
    public long getDownloadId() {
        return downloadId;
    }

    public int getTime() {
        // Prepares a new MediaPlayer synchronously on the saved file, reads its duration and then
        // releases it. Exceptions thrown during setup are only printed.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                final int timelong = player.getDuration();
                final int time = timelong / 1000;
            }
        });
        // Milliseconds are rounded up to whole seconds: 2300 ms gives ceil(2.3) = 3, while 2000 ms
        // gives 2.
        int time = (int) Math.ceil(player.getDuration() / 1000d);
        player.stop();
        player.release();
        return time;
    }


}
