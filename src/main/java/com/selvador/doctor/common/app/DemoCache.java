/*
 * Static holder for the application context, the current NIM account and a lazily created
 * status-bar notification config. The fields are plain statics with no synchronisation.
 */
package com.selvador.doctor.common.app;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 进程内缓存：应用上下文与当前云信账号
 */
public class DemoCache {
    private static Context context;
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Keeps the application context rather than the one passed in, so an activity passed here
        // is not retained.
        DemoCache.context = context.getApplicationContext();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    /** 默认的状态栏消息提醒 */
    public static StatusBarNotificationConfig getNotificationConfig() {
        if (notificationConfig == null) {
            notificationConfig = new StatusBarNotificationConfig();
        }
        return notificationConfig;
    }

    /**
     * Only the account is reset; the context and the notification config are kept.
     */
    public static void clear() {
        account = null;
    }
}
