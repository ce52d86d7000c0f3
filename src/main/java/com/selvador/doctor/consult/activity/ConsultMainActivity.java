/*
 * Two-page pager whose tab headers follow the current page. Swiping moves the highlight through
 * onPageSelected, and clicking a header changes the page, which then updates the highlight the
 * same way. BaseActivity's addAction hook sets up the back button, the title, the adapter and the
 * listeners.
 */
package com.selvador.doctor.consult.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.R;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.consult.adapter.FragmentPagerAdapter;
import com.selvador.doctor.consult.fragment.EyeConsultFragment;
import com.selvador.doctor.consult.fragment.NewActiveFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 医眼咨询：眼科资讯(cat 8)与新活动(cat 9)两个标签页
 */
@ContentView(R.layout.activity_consult_main)
public class ConsultMainActivity extends BaseActivity {
    @ViewInject(R.id.tv_eye)
    private TextView tv_eye;
    @ViewInject(R.id.tv_active)
    private TextView tv_active;
    @ViewInject(R.id.v_eye)
    private View v_eye;
    @ViewInject(R.id.v_active)
    private View v_active;
    @ViewInject(R.id.vp_main)
    private ViewPager vp_main;

    @Override
    public void addAction() {
        addBackAction();
        setTitle("医眼咨询");
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new EyeConsultFragment());
        fragmentList.add(new NewActiveFragment());
        vp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        vp_main.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        findViewById(R.id.ll_eye).setOnClickListener(this);
        findViewById(R.id.ll_active).setOnClickListener(this);
        // The page listener does not fire for the starting page, so the first tab is highlighted
        // directly.
        select(0);
    }

    private void select(int position) {
        // Only positions 0 and 1 light a tab. The active tab gets the "on" color for its text and
        // underline, and the other tab gets the "off" text color and a transparent underline.
        int on = getResources().getColor(R.color.consult_tab_on), off = getResources().getColor(R.color.consult_tab_off);
        tv_eye.setTextColor(position == 0 ? on : off);
        v_eye.setBackgroundColor(position == 0 ? on : Color.TRANSPARENT);
        tv_active.setTextColor(position == 1 ? on : off);
        v_active.setBackgroundColor(position == 1 ? on : Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then only the two tab containers are acted on
        // here.
        super.onClick(v);
        if (v.getId() == R.id.ll_eye) {
            vp_main.setCurrentItem(0);
        } else if (v.getId() == R.id.ll_active) {
            vp_main.setCurrentItem(1);
        }
    }

    @Override
    public void call(int id, Object... args) {
    }

    @Override
    protected boolean callBack(BaseResp resp) {
        return false;
    }
}
