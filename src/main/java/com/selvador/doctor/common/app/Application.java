/*
 * Wires process-wide services in onCreate. It stores the context, starts the request service, and
 * initialises the NIM client with an automatic login when a saved account and token exist. It then
 * sets up the NIM UI kit, the session helper, a crash-saving handler, the image loader and JPush.
 * It also provides a per-view repeated-click filter and a cache-directory chooser.
 */
package com.selvador.doctor.common.app;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selvador.doctor.common.config.preference.Preferences;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.session.SessionHelper;
import com.vallalor.common.utils.CommonConfig;

import java.io.File;

/**
 * 应用入口：启动请求服务、图片加载、云信、崩溃记录与推送
 */
public class Application extends com.vallalor.common.app.Application {
    /** 两次点击的最小间隔 */
    private static final long CLICK_INTERVAL = 500;
    private long lastClickTime;
    private int lastClickId;

    public static Application get() {
        return (Application) getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before the Preferences reads below. Preferences opens SharedPreferences
        // through DemoCache's context, which is null until it is set here.
        DemoCache.setContext(this);
        Service.init();
        // 云信：有保存的账号时自动登录
        LoginInfo info = null;
        String account = Preferences.getUserAccount(), token = Preferences.getUserToken();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account);
            info = new LoginInfo(account, token);
        }
        // info stays null when either the account or the token is empty, so the client starts
        // without logging in.
        NIMClient.init(this, info, null);
        NimUIKit.init(this);
        SessionHelper.init();
        // The previous default handler is kept so the new one can chain to it. The crash is saved
        // first and then handed on, so the old handling still runs.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                CrashSaver.save(Application.this, e, true);
                if (previous != null) previous.uncaughtException(t, e);
            }
        });
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        JPushInterface.init(this);
        // Copies the JPush registration id into the shared config right after JPush is
        // initialised.
        CommonConfig.PUSH_ID = JPushInterface.getRegistrationID(this);
    }

    /** 权限授予后执行：重新读取设备号 */
    public void init() {
        CommonConfig.init(this);
    }

    /** 同一控件 500ms 内的重复点击返回 false */
    public boolean isNormalClick(View v) {
        long now = System.currentTimeMillis();
        // Example: the same view tapped at t=1000 and again at t=1300 gives 300 < 500, so false. A
        // different view, or a tap 500 ms or more later, gives true. The time and id are updated
        // even for a rejected click, so a run of rapid taps keeps being rejected.
        boolean normal = v.getId() != lastClickId || now - lastClickTime >= CLICK_INTERVAL;
        lastClickTime = now;
        lastClickId = v.getId();
        return normal;
    }

    public String getDiskCacheDir() {
        // The external cache is used only when storage is mounted and getExternalCacheDir returns
        // a directory. Otherwise the internal cache directory is used.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? getExternalCacheDir() : null;
        return (dir != null ? dir : getCacheDir()).getPath();
    }
}
