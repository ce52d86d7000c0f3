/*
 * Records itself in a static field and initialises CommonConfig at startup. It provides
 * double-tap-to-exit by posting EventExit to subscribed activities, and opens the app's store
 * page.
 */
package com.vallalor.common.app;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.vallalor.common.R;
import com.vallalor.common.bean.vo.EventExit;
import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * APP管理类
 */

public class Application extends android.app.Application {

    /**
     * Set in onCreate; getInstance returns null before that point.
     */
    private static Application mApplication;

    /**
     * <pre>
     * 设置双击提示时间
     * <pre>
     */
    public static final long DOUBLE_TAP_TIME = 3000;

    /*退出点击时间*/
    private long lastTapBackTime;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        CommonConfig.init(this);
    }

    public void exit(){
        long time = System.currentTimeMillis();
        // lastTapBackTime starts at 0, so the first tap always shows the toast. Taps at 0 and 2500
        // ms post EventExit, while taps at 0 and 3500 ms show the toast again and restart the
        // window.
        if (time - lastTapBackTime > DOUBLE_TAP_TIME){
            Toast.makeText(this, "再按一次退出"+ getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            lastTapBackTime = time;
        }else{
            EventBus.getDefault().post(new EventExit());
        }
    }

    /**
     * Logs a hint but still returns null if called before onCreate.
     */
    protected synchronized static Application getInstance() {
        if (mApplication == null) {
            LogUtils.debug("Application 未初始化，请检测基础调用函数");
        }
        return mApplication;
    }

    public void market(){
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
            MobclickAgent.onEvent(this, "鼓励一下");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
