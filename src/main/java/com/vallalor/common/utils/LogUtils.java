/*
 * Writes debug log lines only when CommonConfig.isdeBug() is true. The tag is a String used as
 * given, or else the simple class name of the object passed, with "eye" for null; a null message
 * is logged as "null object".
 */
package com.vallalor.common.utils;

import android.util.Log;

/**
 * 打印log
 *
 */
public class LogUtils {
	private static final String TAG = "eye";
	public static void debug(Object tag,Object msg) {
		String classTag = TAG;
		if (tag!=null) {
			if (tag instanceof String) {
				classTag = String.valueOf(tag);
			} else {
				classTag = tag.getClass().getSimpleName();
			}
		}
		if(CommonConfig.isdeBug()){
			if(msg == null){
				Log.d(classTag,"null object");
			}else{
				Log.d(classTag, msg.toString());
			}
		} 
	}
	 
	public static void debug(Object msg) {
		debug(TAG, msg);
	}
	 
}
