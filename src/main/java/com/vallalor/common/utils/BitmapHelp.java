/*
 * Keeps one lazily built BitmapUtils loader that all callers share. Its cache directory is on
 * external storage, and its memory cache is sized from the device memory class. pause, resume and
 * closeCache do nothing until getBitmapUtils has built it.
 */
package com.vallalor.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	public final static String IMG_CACHE_NAME = Environment.getExternalStorageDirectory() + "/."+CommonConfig.CACHE_PATH_NAME+"/" + ".img/";
	private static BitmapUtils mBitmapUtils;

	private BitmapHelp() {
	}

	public static BitmapUtils getBitmapUtils(Context appContext) {
		if (mBitmapUtils == null) {
			mBitmapUtils = new BitmapUtils(appContext, IMG_CACHE_NAME, getMemorySzie(appContext));
		}
		return mBitmapUtils;
	}

	/**
	 * 获取缓存大小
	 */
	public static int getMemorySzie(Context context) {
		int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		if(memoryClass>20){
			memoryClass = 20;	
		}
		// The memory class is in megabytes and is capped at 20. A class of 64 gives 20 * 1024 *
		// 1024 = 20971520 bytes, and a class of 16 gives 16 MB.
		return 1024 * 1024 * memoryClass;
	}
	public static void closeCache() {
		if(mBitmapUtils!=null){
			mBitmapUtils.closeCache();
		}
	}
	public static void resume() {
		if(mBitmapUtils!=null && mBitmapUtils.isPaused()){
			mBitmapUtils.resume();
		}
	}
	public static void pause() {
		if(mBitmapUtils!=null && !mBitmapUtils.isPaused()){
			mBitmapUtils.pause();
		}
	}
}
