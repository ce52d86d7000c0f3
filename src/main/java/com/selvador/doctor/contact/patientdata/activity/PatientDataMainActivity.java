/*
 * Hosts a two-page picker of posts and sends each selected post through the UrlAction given to
 * start(). start() must run first, because it stores the action and clears the static
 * selectedPosts list. Both page fragments rebuild that list on row taps, and the confirm button
 * reads it. A ViewPager holds DataCommFragment and DataEyeFragment, and each page change recolors
 * the two tab labels and underlines. On confirm, one intent per selected post, with the post under
 * "content", goes to the action, and then the activity closes.
 */
package com.selvador.doctor.contact.patientdata.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.R;
import com.selvador.doctor.common.view.ActionView;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.consult.adapter.FragmentPagerAdapter;
import com.selvador.doctor.consult.bean.ConsultBean;
import com.selvador.doctor.contact.patientdata.fragment.DataCommFragment;
import com.selvador.doctor.contact.patientdata.fragment.DataEyeFragment;
import com.selvador.doctor.session.action.UrlAction;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_patient_data)
public class PatientDataMainActivity extends BaseActivity {

    /**
     * Static and shared with both fragments: start() clears it, each row tap replaces its
     * contents, and the confirm click reads it. Because it is static, it outlives this activity
     * until the next start().
     */
    public static List<ConsultBean.PostsBean> selectedPosts = new ArrayList<>();
    @ViewInject(R.id.tv_wz)
    private TextView tv_wz;
    @ViewInject(R.id.tv_suggest)
    private TextView tv_suggest;
    @ViewInject(R.id.v_wz)
    private View v_wz;
    @ViewInject(R.id.v_suggest)
    private View v_suggest;


    @ViewInject(R.id.vp_main)
    private ViewPager vp_main;
    private DataCommFragment commonFragment;
    private DataEyeFragment eyeFragment;
    private ArrayList<Fragment> fragmentList;
    /**
     * Kept static so the fragments can reach the confirm view through the class and swap its
     * background.
     */
    @ViewInject(R.id.viewAction)
    public static ActionView viewAction;
    /**
     * Set only by start(). It is used on confirm and in onActivityResult, so an activity created
     * without it (restored after the process died) closes at once.
     */
    private static UrlAction urlAction;

    /**
     * The action is stored before launching so that onCreate finds it. SINGLE_TOP reuses an
     * instance already on top instead of stacking a new one, and the cleared list starts each
     * visit with nothing selected.
     */
    public static void start(Context context, UrlAction action) {
        Intent intent = new Intent();
        urlAction = action;
        selectedPosts.clear();
        intent.setClass(context, PatientDataMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system without start(): there is no chat to send to, so it closes.
        if (urlAction == null) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        setTitle("患教资料");

        // Background bb10 is the look for an empty selection; the fragments switch it to bb4 once
        // any row is checked, and back when none is.
        viewAction.setVisibility(View.VISIBLE);
        viewAction.updateView(1, "确定", null);
        viewAction.setMsgBg(R.drawable.bb10);

        commonFragment = new DataCommFragment();
        eyeFragment = new DataEyeFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(commonFragment);
        fragmentList.add(eyeFragment);
        // This order fixes the page indexes that onClick and the page listener use: 0 is
        // DataCommFragment and 1 is DataEyeFragment.
        vp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        vp_main.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void call(int requestId, Object... params) {

    }

    @Override
    public void addAction() {
        addBackAction();
        // Clicks on the confirm view go to the onClick below, which handles them in the viewAction
        // case.
        viewAction.setOnClickListener(this);
    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_wz:
                vp_main.setCurrentItem(0);
                break;
            case R.id.ll_suggest:
                vp_main.setCurrentItem(1);
                break;
            case R.id.viewAction:
                // Posts are sent in list order, one message each. An empty selection sends
                // nothing, but the activity still finishes.
                if (selectedPosts != null) {
                    for(ConsultBean.PostsBean pb:selectedPosts){
                        Intent intent = new Intent();
                        intent.putExtra("content", pb);
                        urlAction.sendMessage(intent);
                    }
                    finish();
                }
                break;
        }
    }

    /**
     * Paints both labels w2 and both underlines b1, so onPageSelected only has to highlight the
     * chosen page.
     */
    private void resetSelect() {
        tv_wz.setTextColor(getResources().getColor(R.color.w2));
        v_wz.setBackgroundColor(getResources().getColor(R.color.b1));
        tv_suggest.setTextColor(getResources().getColor(R.color.w2));
        v_suggest.setBackgroundColor(getResources().getColor(R.color.b1));
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // The reset runs before the highlight; a position other than 0 or 1 leaves both tabs
            // unhighlighted.
            resetSelect();
            switch (position) {
                case 0:
                    tv_wz.setTextColor(getResources().getColor(R.color.w6));
                    v_wz.setBackgroundColor(getResources().getColor(R.color.w6));
                    break;
                case 1:
                    tv_suggest.setTextColor(getResources().getColor(R.color.w6));
                    v_suggest.setBackgroundColor(getResources().getColor(R.color.w6));
                    break;

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on unchanged to the stored action, which onCreate required to be
        // non-null before building the screen.
        urlAction.onActivityResult(requestCode, resultCode, data);
    }
}
