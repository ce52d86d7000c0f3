/*
 * Base screen that injects views, fills the title bar, and sends request results and worker-thread
 * work back to the main thread through one main-looper Handler. Subclasses implement call for
 * main-thread actions, callBack for replies, and addAction for listeners. The destroyed flag, set
 * first in onDestroy, gates the handler, onDone and the dialog runnables, and pending messages are
 * cleared then. A state dialog replaces any loading dialog, while a new loading dialog only
 * replaces the previous loading dialog.
 */
package com.selvador.doctor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.selvador.doctor.R;
import com.selvador.doctor.common.config.preference.Preferences;
import com.selvador.doctor.common.utils.DataKeeper;
import com.vallalor.common.activity.CommonBaseActivity;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessListener;
import com.vallalor.common.utils.CommonConstants;
import com.vallalor.common.utils.Global;

/**
 * 界面基类：注入视图、标题栏、请求回调与工作线程到界面线程的切换、加载框与提示
 */
public abstract class BaseActivity extends CommonBaseActivity implements ProcessListener, View.OnClickListener {

    /**
     * Both message kinds are built by runCallFunctionInHandlerDelayed and showToastText: arg1
     * carries the call id, and obj carries the argument array or the toast text.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages posted after onDestroy are not cleared by removeCallbacksAndMessages, so
            // this flag drops them.
            if (destroyed) return;
            if (msg.what == CommonConstants.WHAT_CALL_FUNCTION) {
                call(msg.arg1, (Object[]) msg.obj);
            } else if (msg.what == CommonConstants.WHAT_SHOW_TOAST_TEXT) {
                Toast.makeText(BaseActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * True between onResume and onPause; read through isShowing.
     */
    private boolean showing;
    /**
     * Set before super.onDestroy and never reset.
     */
    private boolean destroyed;
    private Dialog loadingDialog;
    private Dialog stateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Runs right after injection, so a subclass override can size the injected views.
        setViewSize();
    }

    /** 子类 onCreate 执行完后（状态已就绪）设置标题、添加各控件的动作，只调用一次 */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // setTitle copies the current title into the title bar text view when the layout has one.
        setTitle(getTitle());
        addAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        showing = false;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Passing null removes every pending message and runnable on this handler, including
        // queued call, toast and dialog work.
        handler.removeCallbacksAndMessages(null);
        // Both dialogs are closed here, since any posted runnable that would have replaced or
        // closed them no longer runs.
        dismiss(loadingDialog);
        dismiss(stateDialog);
        super.onDestroy();
    }

    /** 界面线程中执行，由 runCallFunctionInHandler 触发 */
    public abstract void call(int id, Object... args);

    public abstract void addAction();

    /** 工作线程中执行，返回 true 表示已处理 */
    protected abstract boolean callBack(BaseResp resp);

    @Override
    public void onDone(BaseResp resp) {
        // callBack runs on whichever thread delivers onDone; once the screen is destroyed, replies
        // are dropped.
        if (!destroyed) callBack(resp);
    }

    @Override
    public void onClick(View v) {
    }

    public void findViews() {
    }

    public void setViewSize() {
    }

    public void runCallFunctionInHandler(int id, Object... args) {
        runCallFunctionInHandlerDelayed(0, id, args);
    }

    public void runCallFunctionInHandlerDelayed(long delayMs, int id, Object... args) {
        // The id goes in arg1 and the varargs array in obj. call receives them on the main thread
        // after delayMs unless the screen is destroyed first.
        Message msg = handler.obtainMessage(CommonConstants.WHAT_CALL_FUNCTION, id, 0, args);
        handler.sendMessageDelayed(msg, delayMs);
    }

    public void showToastText(String text) {
        // Can be called from a worker thread because the toast is shown by the main-thread
        // handler.
        handler.obtainMessage(CommonConstants.WHAT_SHOW_TOAST_TEXT, text).sendToTarget();
    }

    /** msgRes 为 0 时显示默认文字 */
    public void showProgressDialog(final boolean cancelable, final int msgRes) {
        // The dialog is built inside a posted runnable, so worker threads may call this. Any
        // earlier loading dialog is dismissed first, but a showing state dialog is left in place.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                dismiss(loadingDialog);
                loadingDialog = new Dialog(BaseActivity.this, R.style.LoadingDialog);
                loadingDialog.setContentView(R.layout.dialog_loading);
                ((TextView) loadingDialog.findViewById(R.id.dialog_loading_text))
                        .setText(msgRes == 0 ? R.string.dialog_loading_default : msgRes);
                loadingDialog.setCancelable(cancelable);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
        });
    }

    public void cancelLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss(loadingDialog);
                dismiss(stateDialog);
            }
        });
    }

    public void showNoDataProgressDialog(boolean cancelable, int img, int text) {
        // For all three state helpers, an img or text of 0 selects the default icon or string;
        // nonzero values are used as drawable and string resource ids.
        showStateDialog(cancelable, img == 0 ? R.drawable.ic_state_no_data : img,
                text == 0 ? R.string.state_no_data : text);
    }

    public void showNetErrorProgressDialog(boolean cancelable, int img, int text) {
        showStateDialog(cancelable, img == 0 ? R.drawable.ic_state_net_error : img,
                text == 0 ? R.string.state_net_error : text);
    }

    public void showNoSysDataProgressDialog(boolean cancelable, int img, int text) {
        showStateDialog(cancelable, img == 0 ? R.drawable.ic_state_no_sys_data : img,
                text == 0 ? R.string.state_no_sys_data : text);
    }

    /** 无数据、网络错误等状态提示，不挡住界面的其它操作 */
    private void showStateDialog(final boolean cancelable, final int img, final int text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                dismiss(loadingDialog);
                dismiss(stateDialog);
                stateDialog = new Dialog(BaseActivity.this, R.style.LoadingDialog);
                TextView view = new TextView(BaseActivity.this);
                view.setId(R.id.state_text);
                view.setText(text);
                view.setGravity(Gravity.CENTER);
                view.setCompoundDrawablesWithIntrinsicBounds(0, img, 0, 0);
                stateDialog.setContentView(view);
                stateDialog.setCancelable(cancelable);
                // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog to the window beneath,
                // and FLAG_NOT_FOCUSABLE keeps key focus there.
                stateDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                stateDialog.show();
            }
        });
    }

    /**
     * Accepts null and only dismisses a dialog that is showing.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isDestroyedCompatible() {
        // isDestroyed exists only from API 17, so older devices rely on the local flag alone.
        return destroyed || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // A layout without the title bar text view is ignored; only the window title is set.
        TextView titleText = (TextView) findViewById(R.id.title_bar_text);
        if (titleText != null) titleText.setText(title);
    }

    /** 标题栏返回键 */
    public void addBackAction() {
        // Does nothing when the layout has no back view; the back icon is optional.
        View back = findViewById(R.id.viewBack);
        if (back == null) return;
        back.setVisibility(View.VISIBLE);
        View icon = findViewById(R.id.viewBackIco);
        if (icon != null) icon.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 标题栏右侧按钮，type 1 文字、2 图片 */
    public void initRightView(int type, String text, Drawable img, View.OnClickListener listener) {
        // Assumes viewAction is an ActionView; type, text and img are handed to its updateView.
        ActionView action = (ActionView) findViewById(R.id.viewAction);
        if (action == null) return;
        action.updateView(type, text, img);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(listener);
    }

    /** 清除本地登录信息；界面跳转由 HomeActivity 负责 */
    public static void logOut(Context context) {
        // Clears global state, then stored data, then overwrites the saved token with an empty
        // string.
        Global.clear();
        DataKeeper.clear(context);
        Preferences.saveUserToken("");
    }

    @Override
    public int getLogoRes() {
        return R.drawable.ic_logo;
    }
}
