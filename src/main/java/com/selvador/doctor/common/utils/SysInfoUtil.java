/*
 * Looks at the top task through ActivityManager to tell whether this app's task holds more than
 * one activity.
 */
package com.selvador.doctor.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SysInfoUtil {

    /**
     * 本应用的任务栈中除当前页面外是否还有运行中的页面
     */
    public static boolean stackResumed(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is requested.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).baseActivity == null) {
            return false;
        }
        ActivityManager.RunningTaskInfo task = tasks.get(0);
        // Returns true only if that task was started from this package and holds at least two
        // activities.
        return context.getPackageName().equals(task.baseActivity.getPackageName()) && task.numActivities > 1;
    }
}
