/*
 * Quick-reply picker screen: eight fragment pages in a ViewPager, each with its own title-bar tab,
 * and a confirm button that hands the chosen text to the chat's TipAction. start() must run first,
 * since it stores the TipAction and clears contentstr in static fields that onCreate, onClick and
 * onActivityResult read. Every page change, whether by swipe or tab tap, goes through
 * MyOnPageChangeListener. It recolors the tabs and uses scrx and canScro to decide whether to
 * scroll the title strip. Confirm sends contentstr only when it is non-empty, then closes.
 */
package com.selvador.doctor.contact.answerfast.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.R;
import com.selvador.doctor.common.view.ActionView;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.consult.adapter.FragmentPagerAdapter;
import com.selvador.doctor.contact.answerfast.faragment.AskFragment;
import com.selvador.doctor.contact.answerfast.faragment.EyeBaiFragment;
import com.selvador.doctor.contact.answerfast.faragment.EyeButtomFragment;
import com.selvador.doctor.contact.answerfast.faragment.EyeQingFragment;
import com.selvador.doctor.contact.answerfast.faragment.EyeUpFragment;
import com.selvador.doctor.contact.answerfast.faragment.EyeXieFragment;
import com.selvador.doctor.contact.answerfast.faragment.QgFragment;
import com.selvador.doctor.contact.answerfast.faragment.SuggestFragment;
import com.selvador.doctor.session.action.TipAction;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 快速回复信息选择
 */
@ContentView(R.layout.activity_answer_fast)
public class AnserFastMainActivity extends BaseActivity {
    /**
     * Static, so it is set by start() and read later by onClick and onActivityResult. Both need
     * start() to have run first; an activity restored without it closes at once.
     */
    private static TipAction tipAction;
    /**
     * Text to send on confirm. It is public so it can be written from outside this class. start()
     * resets it to empty, so text left from an earlier launch is never sent.
     */
    public static String contentstr = "";

    /**
     * Title-bar confirm button; a click on it reaches onClick under R.id.viewAction.
     */
    @ViewInject(R.id.viewAction)
    public static ActionView viewAction;
    /**
     * Pages in tab order; a page's index here is the number that onClick and onPageSelected use
     * for its tab.
     */
    private ArrayList<Fragment> fragmentList;
    @ViewInject(R.id.vp_main)
    private ViewPager vp_main;
    @ViewInject(R.id.tv_wz)
    private TextView tv_wz;
    @ViewInject(R.id.tv_suggest)
    private TextView tv_suggest;
    @ViewInject(R.id.tv_bai)
    private TextView tv_bai;

    @ViewInject(R.id.tv_qg)
    private TextView tv_qg;
    @ViewInject(R.id.tv_qing)
    private TextView tv_qing;
    @ViewInject(R.id.tv_xie)
    private TextView tv_xie;
    @ViewInject(R.id.tv_eye_b)
    private TextView tv_eye_b;
    @ViewInject(R.id.tv_eye_u)
    private TextView tv_eye_u;
    @ViewInject(R.id.v_wz)
    private View v_wz;
    @ViewInject(R.id.v_suggest)
    private View v_suggest;
    @ViewInject(R.id.v_bai)
    private View v_bai;

    @ViewInject(R.id.hsv_title)
    private HorizontalScrollView hsv_title;

    @ViewInject(R.id.v_qg)
    private View v_qg;
    @ViewInject(R.id.v_qing)
    private View v_qing;
    @ViewInject(R.id.v_xie)
    private View v_xie;
    @ViewInject(R.id.v_eye_b)
    private View v_eye_b;
    @ViewInject(R.id.v_eye_u)
    private View v_eye_u;
    private AskFragment askFragment;
    private SuggestFragment suggestFragment;
    private QgFragment qgFragment;
    private EyeBaiFragment ebaifragment;
    private EyeQingFragment eqingfragment;
    private EyeXieFragment exiefragment;
    private EyeButtomFragment ebfragment;
    private EyeUpFragment eufragment;

    /**
     * Runs for every page change, including those that onClick causes with setCurrentItem.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Clears all eight tabs first, so exactly one tab ends up highlighted.
            resetSelect();
            switch (position) {
                case 0:
                    tv_wz.setTextColor(getResources().getColor(R.color.w6));
                    v_wz.setBackgroundColor(getResources().getColor(R.color.w6));
                    // Scroll targets are multiples of an indicator's measured width, called w
                    // below. Page 0 pins the strip to x = 0.
                    scrx = 0;
                    break;
                case 1:
                    tv_suggest.setTextColor(getResources().getColor(R.color.w6));
                    v_suggest.setBackgroundColor(getResources().getColor(R.color.w6));
                    // If scrx is still 0, the strip is already at the left, so no scroll is
                    // needed. Otherwise, coming back from the right end, it moves to one step in.
                    // Example: with w = 120 px and scrx = 240, it scrolls to 120.
                    if (scrx == 0) {
                        canScro = false;
                    } else {
                        scrx = v_eye_b.getMeasuredWidth();
                    }
                    break;
                case 2:
                    tv_qg.setTextColor(getResources().getColor(R.color.w6));
                    v_qg.setBackgroundColor(getResources().getColor(R.color.w6));
                    // Pages 2 to 5 never move the strip; scrx keeps its last value.
                    canScro = false;
                    break;
                case 3:
                    tv_bai.setTextColor(getResources().getColor(R.color.w6));
                    v_bai.setBackgroundColor(getResources().getColor(R.color.w6));
                    canScro = false;

                    break;
                case 4:
                    tv_qing.setTextColor(getResources().getColor(R.color.w6));
                    v_qing.setBackgroundColor(getResources().getColor(R.color.w6));
                    canScro = false;

                    break;
                case 5:
                    tv_xie.setTextColor(getResources().getColor(R.color.w6));
                    v_xie.setBackgroundColor(getResources().getColor(R.color.w6));
                    canScro = false;

                    break;
                case 6:
                    tv_eye_b.setTextColor(getResources().getColor(R.color.w6));
                    v_eye_b.setBackgroundColor(getResources().getColor(R.color.w6));
                    // If the strip is already at the right end (2 * w), it stays there. Otherwise
                    // it moves to w, the same offset that page 1 uses.
                    if (scrx == v_eye_u.getMeasuredWidth() * 2) {
                        canScro = false;
                    } else {
                        scrx = v_eye_b.getMeasuredWidth();
                    }
                    break;
                case 7:
                    tv_eye_u.setTextColor(getResources().getColor(R.color.w6));
                    v_eye_u.setBackgroundColor(getResources().getColor(R.color.w6));
                    // The last page scrolls to 2 * w. With w = 120 px that is x = 240.
                    scrx = v_eye_u.getMeasuredWidth() * 2;
                    break;

            }
            // a page picked by tapping a tab does not scroll the title bar; the flag is reset here
            if (canScro) {
                setScroview();
            } else {
                canScro = true;
            }
        }
    }

    /**
     * Entry point for this screen. SINGLE_TOP reuses an instance already on top, and onCreate does
     * not run again for it, but the static action and the cleared text still take effect.
     */
    public static void start(Context context, TipAction action) {
        Intent intent = new Intent();
        tipAction = action;
        contentstr = "";
        intent.setClass(context, AnserFastMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system without start(): there is no chat to send to, so it closes.
        if (tipAction == null) {
            finish();
            return;
        }
        // Only reached when a TipAction is set, so the pages are built only for a usable session.
        initView();
    }

    private void initView() {
        setTitle("快捷回复");
        // Shows the title-bar button labelled "确定" and gives it its background; clicks on it send
        // the reply.
        viewAction.setVisibility(View.VISIBLE);
        viewAction.updateView(1, "确定", null);
        viewAction.setMsgBg(R.drawable.bb10);

        askFragment = new AskFragment();
        suggestFragment = new SuggestFragment();
        qgFragment = new QgFragment();
        ebfragment = new EyeButtomFragment();
        ebaifragment = new EyeBaiFragment();
        eqingfragment = new EyeQingFragment();
        exiefragment = new EyeXieFragment();
        eufragment = new EyeUpFragment();
        fragmentList = new ArrayList<>();
        // Add order fixes the page order and must match the tab ids in onClick and the cases in
        // onPageSelected. For example, index 3 is the "bai" page and index 6 the "eye_b" page.
        fragmentList.add(askFragment);
        fragmentList.add(suggestFragment);
        fragmentList.add(qgFragment);
        fragmentList.add(ebaifragment);
        fragmentList.add(eqingfragment);
        fragmentList.add(exiefragment);
        fragmentList.add(ebfragment);
        fragmentList.add(eufragment);


        vp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        vp_main.setOnPageChangeListener(new AnserFastMainActivity.MyOnPageChangeListener());
    }

    /**
     * This screen handles no messages, and callBack below reports false for every response.
     */
    @Override
    public void call(int msgId, Object... params) {
    }

    @Override
    public void addAction() {
        // Wires up back navigation and routes the confirm button's clicks to onClick.
        addBackAction();
        viewAction.setOnClickListener(this);
    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        return false;
    }

    /**
     * Current horizontal scroll target for the tab strip, in pixels; onPageSelected sets it and
     * setScroview reads it.
     */
    private int scrx = 0;
    /**
     * When false, the next onPageSelected skips the scroll and sets this back to true, so the skip
     * lasts for one page change only.
     */
    private boolean canScro = true;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A tab tap already shows its own tab, so the page change that setCurrentItem triggers
        // must not scroll the strip.
        canScro = false;
        switch (view.getId()) {
            case R.id.ll_wz:
                vp_main.setCurrentItem(0);
                break;
            case R.id.ll_suggest:
                vp_main.setCurrentItem(1);
                break;
            case R.id.ll_qg:
                vp_main.setCurrentItem(2);
                break;
            case R.id.ll_bai:
                vp_main.setCurrentItem(3);
                break;
            case R.id.ll_qing:
                vp_main.setCurrentItem(4);
                break;
            case R.id.ll_xie:
                vp_main.setCurrentItem(5);
                break;
            case R.id.ll_eye_b:
                vp_main.setCurrentItem(6);
                break;
            case R.id.ll_eye_u:
                vp_main.setCurrentItem(7);
                break;
            case R.id.viewAction:
                // An empty selection does nothing and the screen stays open. Otherwise the text
                // goes out under the extra "content", and the screen closes only after the send
                // call returns.
                if (contentstr.length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("content", contentstr);
                    tipAction.sendMessage(intent);
                    finish();
                }
                break;

        }
    }

    /**
     * Sets all eight tabs to the unselected colors, w2 for text and b1 for the indicator. Any new
     * tab needs a line here and a case in onPageSelected.
     */
    private void resetSelect() {
        tv_wz.setTextColor(getResources().getColor(R.color.w2));
        v_wz.setBackgroundColor(getResources().getColor(R.color.b1));
        tv_suggest.setTextColor(getResources().getColor(R.color.w2));
        v_suggest.setBackgroundColor(getResources().getColor(R.color.b1));
        tv_qg.setTextColor(getResources().getColor(R.color.w2));
        v_qg.setBackgroundColor(getResources().getColor(R.color.b1));
        tv_bai.setTextColor(getResources().getColor(R.color.w2));
        v_bai.setBackgroundColor(getResources().getColor(R.color.b1));
        tv_qing.setTextColor(getResources().getColor(R.color.w2));
        v_qing.setBackgroundColor(getResources().getColor(R.color.b1));
        tv_xie.setTextColor(getResources().getColor(R.color.w2));
        v_xie.setBackgroundColor(getResources().getColor(R.color.b1));
        tv_eye_b.setTextColor(getResources().getColor(R.color.w2));
        v_eye_b.setBackgroundColor(getResources().getColor(R.color.b1));
        tv_eye_u.setTextColor(getResources().getColor(R.color.w2));
        v_eye_u.setBackgroundColor(getResources().getColor(R.color.b1));
    }

    private void setScroview() {
        // The Handler is created on the UI thread, so the scroll runs there about 5 ms after this
        // page-change callback returns. It reads scrx at run time, not at post time.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hsv_title.scrollTo(scrx, 0);
            }
        }, 5);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to tipAction whatever its requestCode, so tipAction must still
        // be set when results arrive.
        tipAction.onActivityResult(requestCode, resultCode, data);
    }

}
