/*
 * A tab page whose one-time init does nothing; its layout, if any, comes from its MainTab entry.
 */
package com.selvador.doctor.contact.fragment;

/**
 * 主界面的容器页（HomeActivity.showMainFragment 使用），内容由各标签页自己提供
 */
public class MainBaseFragment extends MainTabFragment {

    @Override
    protected void onInit() {
    }
}
