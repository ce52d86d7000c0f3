/*
 * Assembles the text of one crash log. It combines the caller's count, time, uncaught flag and
 * stack trace with the package name, version and device model and OS release.
 */
package com.selvador.doctor.common.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * 崩溃日志内容：首行 "count:N"，其后是时间、应用与设备信息、堆栈
 */
class CrashSnapshot {
    static String snapshot(Context context, boolean uncaught, String dateTime, String stackInfo, int count) {
        String version = "";
        try {
            // If the package lookup fails, the version part stays empty and the log is still
            // built.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName + "(" + info.versionCode + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "count:" + count + "\n"
                + "time:" + dateTime + "\n"
                + "uncaught:" + uncaught + "\n"
                + "app:" + context.getPackageName() + " " + version + "\n"
                + "device:" + Build.MANUFACTURER + " " + Build.MODEL + " android " + Build.VERSION.RELEASE + "\n"
                + stackInfo;
    }
}
