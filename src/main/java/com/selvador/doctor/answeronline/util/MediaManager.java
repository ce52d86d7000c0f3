/*
 * Plays voice clips through one MediaPlayer held in static fields. playSound creates the player on
 * first use, or resets it and then starts the new file. pause and resume toggle playback, and
 * release frees the player so the next playSound builds a fresh one. isPause records that this
 * class paused the player, so resume only restarts playback that pause stopped.
 */
package com.selvador.doctor.answeronline.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.vallalor.common.utils.LogUtils;

/**
 * 语音播放：全局一个MediaPlayer
 */
public class MediaManager {

    private static MediaPlayer mPlayer;
    private static boolean isPause;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        } else {
            // reset stops any clip still playing and returns the player to idle, so that a new
            // data source may be set.
            mPlayer.reset();
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(onCompletionListener);
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            mPlayer.start();
            isPause = false;
        } catch (Exception e) {
            // Any failure, such as a missing or unreadable file, is only logged, and isPause is
            // left unchanged.
            LogUtils.debug("playSound " + filePath + " " + e);
        }
    }

    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        isPause = false;
    }
}
