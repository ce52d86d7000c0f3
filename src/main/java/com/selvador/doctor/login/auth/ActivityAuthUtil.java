/*
 * Keeps a static list of activities so that removeAll can finish every one of them in a single
 * call and then empty the list.
 */
package com.selvador.doctor.login.auth;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证流程中打开的界面，认证提交或结束后一起关闭
 */
public class ActivityAuthUtil {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // contains compares by equals, so adding the same activity twice keeps one entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeAll() {
        for (Activity activity : activities) {
            // Activities already finishing are skipped, so finish is not called on them again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
