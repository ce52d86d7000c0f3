package com.selvador.doctor.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.vallalor.common.activity.CommonBaseActivity;
import com.vallalor.common.graphics.BitmapFactory;
import com.vallalor.common.utils.CommonConstants;
import com.selvador.doctor.R;
import com.selvador.doctor.common.app.Application;
import com.selvador.doctor.common.config.preference.Preferences;
import com.selvador.doctor.common.view.PointView;
import com.selvador.doctor.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */
public class LeadActivity extends CommonBaseActivity implements View.OnClickListener {
    private PointView pointView;

    private ViewPager viewPager;
    private LayoutInflater inflater;
    private ArrayList<View> views;
    public static final int FROM_WELCOME = 0;
    public static final int FROM_EYETEST = 1;
    public static final int FROM_GLASS = 2;
    public static final int FROM_DRYEYE = 3;
    public static final int FROM_HOME = 4;
    private int viewFrom = FROM_WELCOME;
    private int viewCounts = 0;
    public final static int CALL_TIME_GO = CommonConstants.FIRST_VAL++;
    private Button buttonNextStep;
    private List<Integer> resourceIDs = new ArrayList<Integer>();

    private boolean isFromAbout = false;
    private boolean isDestory = false;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        final Intent intent = new Intent();
        intent.setClass(context, LeadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lead);
        isFromAbout = getIntent().getBooleanExtra("isFromAbout", false);
        viewFrom = getIntent().getIntExtra("isFrom", FROM_WELCOME);
        findViews();
        resourceIDs.clear();
        switch (viewFrom) {
            case FROM_WELCOME:
            case FROM_HOME: {
                viewCounts = 4;
                resourceIDs.add(R.drawable.guide_bg1);
                resourceIDs.add(R.drawable.guide_bg2);
                resourceIDs.add(R.drawable.guide_bg3);
                resourceIDs.add(R.drawable.guide_bg4);
            }
            break;
            case FROM_EYETEST:
                viewCounts = 3;
                break;
            case FROM_GLASS:
                viewCounts = 4;
                break;
            case FROM_DRYEYE:
                viewCounts = 2;
                break;
        }
        inflater = LayoutInflater.from(this);
        addAction();
    }

    @Override
    public int getLogoRes() {
        return 0;
    }

    public void setAdapterForViewPager() {
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return views != null ? views.size() : 0;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(views.get(position));
            }
        });
    }

    public void initViewPagerViews() {
        views = new ArrayList<View>();
        for (int i = 0; i < viewCounts; i++) {
            View view = inflater.inflate(R.layout.item_lead, null);
            ImageView viewCenter = (ImageView) view.findViewById(R.id.viewCenter);
            System.out.println("加载：" + i);
            viewCenter.setImageBitmap(BitmapFactory
                    .decodeSampledBitmapFromResource(this, resourceIDs.get(i), getResources().getDimensionPixelSize(R.dimen.x1080),
                            getResources().getDimensionPixelSize(R.dimen.y1200)));
            System.out.println("加载：" + i);
            views.add(view);
        }

    }

    @Override
    public void onClick(View v) {
        if (Application.get().isNormalClick(v)) {
            if (v == buttonNextStep) {
                if (pointView.getIndex() != pointView.getCount() - 1) {
                    viewPager.setCurrentItem(pointView.getIndex() + 1);
                } else {
                    Intent intent = new Intent();
                    switch (viewFrom) {
                        case FROM_WELCOME:
                            //进入登录页面
                            intent.setClass(LeadActivity.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            Preferences.saveIsfirst4APP(false);
                            break;
                        case FROM_HOME:
                            //进入主页面
                            intent.setClass(this, HomeActivity.class);
                            break;
                    }
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {

        }
    };

    public void findViews() {
        pointView = (PointView) findViewById(R.id.pointView);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        buttonNextStep = (Button) findViewById(R.id.buttonNextStep);
    }

    public void addAction() {
        initViewPagerViews();
        setAdapterForViewPager();
        pointView.setCount(views.size());
        buttonNextStep.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pointView.setIndex(position);

                System.out.println("onPageSelected pointView:"
                        + pointView.getIndex() + ";" + pointView.getCount());
                if (pointView.getIndex() == pointView.getCount() - 1) {
                    switch (viewFrom) {
                        case FROM_WELCOME:
                            buttonNextStep.setText(R.string.lead_welcome);
                            break;
                        case FROM_HOME:
                            buttonNextStep.setText(R.string.lead_welcome);
                            break;
                    }
                } else {
                    buttonNextStep.setText(R.string.lead_next);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
