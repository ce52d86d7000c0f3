/*
 * Base tab page that follows BaseActivity's callback contract but owns no handler or dialogs. Each
 * UI helper forwards to the hosting BaseActivity when the fragment is attached and does nothing
 * otherwise. Replies and queued calls are dropped once the fragment is no longer added.
 */
package com.selvador.doctor.common.view;

import android.view.View;

import com.selvador.doctor.contact.fragment.MainTabFragment;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessListener;

/**
 * 页面基类：请求回调与界面线程切换、加载框与提示都交给所在的 BaseActivity
 */
public abstract class BaseFragment extends MainTabFragment implements ProcessListener, View.OnClickListener {

    public abstract void addAction();

    /** 界面线程中执行，由 runCallFunctionInHandler 触发 */
    public abstract void call(int id, Object... args);

    /** 工作线程中执行 */
    protected abstract boolean callBack(BaseResp resp);

    public void onSelected() {
    }

    @Override
    public void onClick(View v) {
    }

    public void findViews(View view) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public View findView(int id) {
        // root comes from MainTabFragment; until it is set, every lookup returns null.
        return root == null ? null : root.findViewById(id);
    }

    @Override
    public void onDone(BaseResp resp) {
        if (isAdded()) callBack(resp);
    }

    private BaseActivity host() {
        // Null when the fragment is detached or its activity is not a BaseActivity, which turns
        // every forwarding helper into a no-op.
        return isAdded() && getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public void runCallFunctionInHandler(final int id, final Object... args) {
        BaseActivity host = host();
        if (host != null) {
            // Posts a Runnable rather than a WHAT_CALL_FUNCTION message, so the host's destroyed
            // check does not apply, though onDestroy's removeCallbacksAndMessages still clears it.
            // isAdded is checked again when it runs because the fragment may detach in between.
            host.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) call(id, args);
                }
            });
        }
    }

    public void showToastText(String text) {
        if (host() != null) host().showToastText(text);
    }

    public void showProgressDialog(boolean cancelable, int msgRes) {
        if (host() != null) host().showProgressDialog(cancelable, msgRes);
    }

    public void cancelLoadingDialog() {
        if (host() != null) host().cancelLoadingDialog();
    }

    public void showNoDataProgressDialog(boolean cancelable, int img, int text) {
        if (host() != null) host().showNoDataProgressDialog(cancelable, img, text);
    }

    public void showNetErrorProgressDialog(boolean cancelable, int img, int text) {
        if (host() != null) host().showNetErrorProgressDialog(cancelable, img, text);
    }
}
