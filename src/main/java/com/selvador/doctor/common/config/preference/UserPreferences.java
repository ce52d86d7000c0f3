/*
 * Stores NIM notification settings. An on/off toggle is kept inverted as "isreceive" in the
 * "userinfo" file. A StatusBarNotificationConfig is kept through Preferences' object
 * serialisation.
 */
package com.selvador.doctor.common.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.selvador.doctor.common.app.DemoCache;

/**
 * 云信消息提醒设置
 */
public class UserPreferences {
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "KEY_STATUS_BAR_NOTIFICATION_CONFIG";

    /**
     * 消息提醒开关：与设置页的忙碌模式（"userinfo" 中的 "isreceive"）是同一项，忙碌即不提醒
     */
    public static boolean getNotificationToggle() {
        // A missing "isreceive" reads as false, so the toggle defaults to on.
        return !getUserInfo().getBoolean("isreceive", false);
    }

    public static void setNotificationToggle(boolean on) {
        getUserInfo().edit().putBoolean("isreceive", !on).commit();
    }

    public static StatusBarNotificationConfig getStatusConfig() {
        Object config = Preferences.getObject(KEY_STATUS_BAR_NOTIFICATION_CONFIG);
        // Returns null when nothing is stored or when the stored value does not deserialise into
        // this type.
        return config instanceof StatusBarNotificationConfig ? (StatusBarNotificationConfig) config : null;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        Preferences.saveObject(KEY_STATUS_BAR_NOTIFICATION_CONFIG, config);
    }

    private static SharedPreferences getUserInfo() {
        return DemoCache.getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }
}
