/*
 * Keeps one process-wide record of the current Activity through a WeakReference, so the record
 * does not keep a finished Activity alive. Callers register the Activity with setCurrentActivity
 * and read it back with getCurrentActivity.
 */
package com.selvador.doctor.common.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * activity的管理
 */
public class ActivityManagerUtil {

    private WeakReference<Activity> currentActivity;
    private static ActivityManagerUtil sInstance = new ActivityManagerUtil();

    private ActivityManagerUtil() {
        // 单例，禁止外部实例化
    }

    /**
     * 获取ActivityManagerUtil单例对象
     *
     * @return 单例对象
     */
    public static ActivityManagerUtil getInstance() {
        return sInstance;
    }

    /**
     * 获得当前活动中的Activity
     *
     * @return currentActivity
     */
    public Activity getCurrentActivity() {
        Activity activity = null;

        if(currentActivity!=null){
           // get() yields null once the Activity has been garbage-collected, so callers must check
           // for null even after a set.
           activity =  currentActivity.get();
        }

        return activity;
    }

    /**
     * 设置当前活动中的Activity
     *
     * @param activity Activity
     */
    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }
}
