/*
 * Base for main-screen tab pages that keeps one root view across view recreations. onInit runs
 * once, the first time the page becomes current after its view exists. onCreateView inflates the
 * layout that MainTab maps to the subclass.
 */
package com.selvador.doctor.contact.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvador.doctor.contact.model.MainTab;

/**
 * 主界面标签页：视图只创建一次，首次成为当前页时 onInit
 */
public abstract class MainTabFragment extends Fragment {
    protected View root;
    private int containerId;
    private boolean inited;

    protected abstract void onInit();

    /** 没有自己 onCreateView 的标签页使用其标签的布局 */
    protected int getTabLayoutId() {
        for (MainTab tab : MainTab.values()) {
            if (tab.clazz == getClass()) return tab.layoutId;
        }
        // Zero means no tab entry matches this class, and onCreateView then inflates nothing.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root == null && getTabLayoutId() != 0) {
            root = inflater.inflate(getTabLayoutId(), container, false);
        }
        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned for reuse.
        if (root != null && root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        return root;
    }

    public void onCurrent() {
        // A null view means it is not created yet, so init waits for a later onCurrent call.
        if (!inited && getView() != null) {
            inited = true;
            onInit();
        }
    }

    public void onCurrentTabClicked() {
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }
}
