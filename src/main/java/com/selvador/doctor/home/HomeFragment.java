package com.selvador.doctor.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.vallalor.common.utils.LogUtils;
import com.selvador.doctor.R;
import com.selvador.doctor.answeronline.activity.AnserOnlineMainActivity;
import com.selvador.doctor.common.config.preference.Preferences;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.utils.DataKeeper;
import com.selvador.doctor.common.utils.RefreshDetailEvent;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.view.BaseFragment;
import com.selvador.doctor.consult.activity.ConsultMainActivity;
import com.selvador.doctor.contact.activity.AddFriendActivity;
import com.selvador.doctor.convenientbanner.CBViewHolderCreator;
import com.selvador.doctor.convenientbanner.ConvenientBanner;
import com.selvador.doctor.home.bean.HomeBannerReq;
import com.selvador.doctor.home.bean.HomeBannerResp;
import com.selvador.doctor.home.view.HomeRoundImgHolderView;
import com.selvador.doctor.login.auth.InformationAuthActivity;
import com.selvador.doctor.message.MessageListActivity;
import com.selvador.doctor.my.DoctorMyFragment;
import com.selvador.doctor.qrcode.QRScanActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnTouchListener {


    private final static int REQ_FOR_BANNER = CommonConstants.FIRST_VAL++;
    private final static int REQ_FOR_RED_POINT = CommonConstants.FIRST_VAL++;


    private HomeFragment fragment;
    private HomeBannerResp data;
    private long clicktime;

    @ViewInject(R.id.home_banner)
    private ConvenientBanner mBanner;
    @ViewInject(R.id.home_btn_scan)
    private Button mbtnScan;
    @ViewInject(R.id.home_btn_add)
    private Button mbtnAdd;
    @ViewInject(R.id.home_btn_msg)
    private Button mbtnMsg;
    @ViewInject(R.id.home_btn_answer)
    private Button mbtnAnswer;
    @ViewInject(R.id.home_btn_news)
    private Button mbtnNews;
    @ViewInject(R.id.home_tv_count)
    private TextView mTvCount;
    @ViewInject(R.id.imageViewMsgStatus)
    private ImageView imageViewMsgStatus;
    @ViewInject(R.id.imageViewAskStatus)
    private ImageView imageViewAskStatus;


    /**
     * 轮播数据
     */
    private List<HomeBannerResp.DataBean> posts = new ArrayList<HomeBannerResp.DataBean>();
    private boolean isBannerStopped = false;

    @Override
    protected void onInit() {
        fragment = (HomeFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.home_fragment);
        ViewUtils.inject(this, getView()); // 注入view和事件

        getData();
        initBanner();
        addAction();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onCurrent();
    }

    //更新ui任务
    public void updateUI() {
        DataKeeper.recover(getContext());
        int userCount = NimUIKit.getContactProvider().getMyFriendsCount();
        mTvCount.setText(String.valueOf(userCount));
        int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        if (unreadNum > 0) {
            imageViewMsgStatus.setVisibility(View.VISIBLE);
        } else {
            imageViewMsgStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            LogUtils.debug("This fragment is hideden");
        } else {
            LogUtils.debug("This fragment is display");
        }
    }
    

    @Override
    public void findViews(View view) {

    }

    @Override
    public void onSelected() {

    }

    @Override
    public void addAction() {
        mbtnScan.setOnClickListener(this);
        mbtnAdd.setOnClickListener(this);
        mbtnMsg.setOnClickListener(this);
        mbtnAnswer.setOnClickListener(this);
        mbtnNews.setOnClickListener(this);

        mbtnScan.setOnTouchListener(this);
        mbtnAdd.setOnTouchListener(this);
        mbtnMsg.setOnTouchListener(this);
        mbtnAnswer.setOnTouchListener(this);
        mbtnNews.setOnTouchListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void call(int key, Object... ojbs) {
        if (REQ_FOR_BANNER == key) {
            data = (HomeBannerResp) ojbs[0];
            if (null != data && data.getData().size() > 0) {
                Preferences.saveObject("homebanner", data);
                posts.clear();
                posts.addAll(data.getData());

                if (mBanner.isSetAdapter()) {
                    mBanner.notifyDataSetChanged(posts);
                    startTurning();
                }
            }
        } else if (key == REQ_FOR_RED_POINT) {
            imageViewAskStatus.setVisibility(View.VISIBLE);
        }
    }

    public void showAuth() {
        ToastUtils.askToast(getActivity(), "该功能认证后方可使用",
                new ToastUtils.ToalstListener() {
                    @Override
                    public void clickLeft(AlertDialog alertDialog) {
                        alertDialog.cancel();
                    }

                    @Override
                    public void clickRight(AlertDialog alertDialog) {
                        alertDialog.cancel();
                        Intent intent = new Intent(getActivity(), InformationAuthActivity.class);
                        getActivity().startActivity(intent);
                    }
                }, new String[]{"稍后认证", "立即认证"});
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(RefreshDetailEvent msg) {
        runCallFunctionInHandler(REQ_FOR_RED_POINT, new BaseResp());
    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        if (Service.AddrInerf.HOME_BANNER_LIST.getAddr().equals(responseBean.getKey())
                && responseBean.isOk()) {
            runCallFunctionInHandler(REQ_FOR_BANNER, responseBean);
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == mbtnScan) {
                mbtnScan.setBackgroundResource(R.drawable.login_icon_scanning2);
            } else if (v == mbtnAdd) {
                mbtnAdd.setBackgroundResource(R.drawable.login_icon_add2);
            } else if (v == mbtnMsg) {
                mbtnMsg.setBackgroundResource(R.drawable.login_icon_news2);
            } else if (v == mbtnAnswer) {
                mbtnAnswer.setBackgroundResource(R.drawable.login_icon_answer2);
            } else if (v == mbtnNews) {
                mbtnNews.setBackgroundResource(R.drawable.login_icon_eye2);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v == mbtnScan) {
                mbtnScan.setBackgroundResource(R.drawable.login_icon_scanning);
            } else if (v == mbtnAdd) {
                mbtnAdd.setBackgroundResource(R.drawable.login_icon_add);
            } else if (v == mbtnMsg) {
                mbtnMsg.setBackgroundResource(R.drawable.login_icon_news);
            } else if (v == mbtnAnswer) {
                mbtnAnswer.setBackgroundResource(R.drawable.login_icon_answer);
            } else if (v == mbtnNews) {
                mbtnNews.setBackgroundResource(R.drawable.login_icon_eye);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (System.currentTimeMillis() - clicktime > 1000) {
            clicktime = System.currentTimeMillis();
            if (v == mbtnMsg) {
                //消息列表
                MessageListActivity.start(getContext());
            } else if (v == mbtnNews) {
                //医眼咨询
                startActivity(new Intent(getContext(),
                        ConsultMainActivity.class));
            } else if (v == mbtnAnswer) {
                //医眼问答
                imageViewAskStatus.setVisibility(View.INVISIBLE);
                if ("doctor_audit_notexist".equals(DoctorMyFragment.authStatus)) {
                    //未认证
                    showAuth();
                } else if ("success".equals(DoctorMyFragment.authStatus)) {
                    //认证成功
                    startActivity(new Intent(getContext(),
                            AnserOnlineMainActivity.class));
                } else if ("doctor_under_audit".equals(DoctorMyFragment.authStatus)) {
                    //审核中
                    showToastText("该功能认证成功后方可使用");
                } else {
                    //其他认证状态
                    showToastText("认证状态异常");
                }
            } else if (v == mbtnAdd) {
                //添加好友
                AddFriendActivity.start(getActivity());
            } else if (v == mbtnScan) {
                //二维码扫描
                if ("doctor_audit_notexist".equals(DoctorMyFragment.authStatus)) {
                    //未认证
                    showAuth();
                } else if ("success".equals(DoctorMyFragment.authStatus)) {
                    //认证成功
                    startActivity(new Intent(getContext(), QRScanActivity.class));
                } else if ("doctor_under_audit".equals(DoctorMyFragment.authStatus)) {
                    //审核中
                    showToastText("该功能认证成功后方可使用");
                }
            }
        }
    }

    private void initBanner() {
        data = (HomeBannerResp) Preferences.getObject("homebanner");
        if (null == data && posts.isEmpty()) {
            HomeBannerResp.DataBean postBean = new HomeBannerResp.DataBean();
            posts.add(postBean);
        } else if (null != data) {
            posts.clear();
            posts.addAll(data.getData());
        }

        mBanner.setPages(
                new CBViewHolderCreator<HomeRoundImgHolderView>() {

                    @Override
                    public HomeRoundImgHolderView createHolder() {
                        return new HomeRoundImgHolderView();
                    }
                }, posts)
                .setPageIndicator(new int[]{R.drawable.home_point_shape2, R.drawable.home_point_shape1})
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
        startTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
        if (isBannerStopped) {
            mBanner.startTurning(3000);
        }
    }

    private void startTurning() {
        if (!mBanner.isTurning()) {
            mBanner.startTurning(3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBanner.isTurning()) {
            isBannerStopped = true;
            mBanner.stopTurning();
        }
    }

    /**
     * 获取首页轮播图
     */
    private void getData() {
        ProcessManager
                .getInstance()
                .addProcess(
                        getActivity(),
                        new BaseReq(
                                Service.AddrInerf.HOME_BANNER_LIST.getAddr(),
                                new HomeBannerReq()), this, true);
    }


}
