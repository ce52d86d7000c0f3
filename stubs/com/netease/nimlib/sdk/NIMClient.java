// Stand-in for the IM SDK's entry point: init (fresh in-memory store, foreground watching, optional
// auto sign-in), services, notification switch and status-bar settings.
package com.netease.nimlib.sdk;

import android.app.Application;
import android.content.Context;

import com.netease.nimlib.ImStore;
import com.netease.nimlib.foreground.ForegroundWatcher;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * getService builds each requested class by reflection on first use and caches that one object; in
 * the SDK, the services are interfaces backed by the SDK's own implementations.
 */
public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ImStore.reset(app);
        if (options != null) {
            ImStore.statusConfig = options.statusBarNotificationConfig;
        }
        if (app instanceof Application) {
            ForegroundWatcher.init((Application) app);
        }
        if (info != null) {
            ImStore.login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object s = services.get(clazz);
        if (s == null) {
            try {
                s = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(clazz.getName(), e);
            }
            services.put(clazz, s);
        }
        return (T) s;
    }

    public static void toggleNotification(boolean on) {
        ImStore.notify = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        ImStore.statusConfig = config;
    }
}
