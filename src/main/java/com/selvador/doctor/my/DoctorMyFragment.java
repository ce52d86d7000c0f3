/*
 * Shows the doctor's profile tab: on init it binds the views and sends two requests, one for the
 * doctor detail and one for the audit detail. Responses reach callBack, which matches each by its
 * request address and passes it through runCallFunctionInHandler to call, where results are stored
 * and the views refreshed. authStatus, data, userdata and reqtime are static, so they outlive the
 * instance and feed the static age helpers. authStatus decides which actions open directly and
 * which ask for verification first. An EventPersonUpdate on the EventBus triggers a full refetch
 * while the fragment is started.
 */
package com.selvador.doctor.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.req.BaseReqData;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.selvador.doctor.R;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.share.WebActivity;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.utils.UIUtils;
import com.selvador.doctor.common.utils.UserUtil;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.common.view.BaseFragment;
import com.selvador.doctor.contact.activity.AddFriendActivity;
import com.selvador.doctor.home.HomeActivity;
import com.selvador.doctor.login.auth.InformationAuthActivity;
import com.selvador.doctor.login.bean.DoctorAuditDtoBean;
import com.selvador.doctor.login.bean.resp.UserAuthResp;
import com.selvador.doctor.message.MessageListActivity;
import com.selvador.doctor.my.activity.AuthResultActivity;
import com.selvador.doctor.my.activity.PersonFeedBackActivity;
import com.selvador.doctor.my.activity.PersonInfoActivity;
import com.selvador.doctor.my.activity.PersonSettingActivity;
import com.selvador.doctor.my.activity.SysMsgActivity;
import com.selvador.doctor.my.bean.UserInfo;
import com.selvador.doctor.my.bean.resp.UserResp;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DoctorMyFragment extends BaseFragment implements View.OnClickListener {
    // 请求
    private static final int REQ_FOR_TOKEN_ERROR = CommonConstants.FIRST_VAL++;
    /**
     * Each id takes the next value of the shared counter as the class loads, so the four ids
     * differ from each other and from other ids drawn from that counter.
     */
    private static final int REQ_FOR_NO = CommonConstants.FIRST_VAL++;
    private static final int REQ_FOR_USERAUTH = CommonConstants.FIRST_VAL++;
    private static final int REQ_FOR_USERINFO = CommonConstants.FIRST_VAL++;

    private View view;
    private TextView tv_user_noauth;
    private TextView tv_user_name;
    private TextView tv_user_age;
    private TextView tv_user_sex;
    /**
     * Latest audit-detail response; its payload is copied into the static data field.
     */
    private UserAuthResp userAuthResp;
    public static DoctorAuditDtoBean data;
    private FrameLayout fl_person_info;
    private FrameLayout fl_person_set;
    private FrameLayout fl_person_feedback;
    private FrameLayout fl_person_sysmsg;
    private FrameLayout fl_person_auth;
    private FrameLayout fl_person_add;
    private FrameLayout fl_person_about;
    private ImageView iv_head;

    /**
     * Response code of the last doctor-detail reply, stored whether or not that reply was OK.
     * "doctor_audit_notexist" blocks gated actions and "success" lets updateView fill in the
     * profile fields.
     */
    public static String authStatus = "";

    /**
     * Server response time of the latest reply in milliseconds, used as "now" when computing age,
     * so the age follows the server clock rather than the device clock.
     */
    public static long reqtime;
    public static UserInfo userdata;


    /**
     * Time of the last accepted click, used by onClick to drop repeats within one second.
     */
    private long clicktime;

    /**
     * Holds the most recently initialised instance for getInstance; stays null until onInit runs.
     */
    private static DoctorMyFragment fragment;

    @Override
    protected void onInit() {
        fragment = this;
        // view must be set before initView, which looks up every child through it.
        view = getView();
        ViewUtils.inject(this, getView());
        initView();
        addAction();
    }

    public static DoctorMyFragment getInstance() {
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and reused; it is first detached from its old parent, because
        // a view that still has a parent cannot be added to a new container.
        if (root != null) {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeView(root);
            }
        } else {
            root = inflater.inflate(R.layout.fragment_doctor_my, container, false);
        }

        return root;
    }

    private void initView() {
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_age = (TextView) view.findViewById(R.id.tv_user_age);
        tv_user_sex = (TextView) view.findViewById(R.id.tv_user_sex);
        tv_user_noauth = (TextView) view.findViewById(R.id.tv_user_noauth);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        fl_person_info = (FrameLayout) view.findViewById(R.id.fl_person_info);
        fl_person_info.setOnClickListener(this);
        fl_person_set = (FrameLayout) view.findViewById(R.id.fl_person_set);
        fl_person_set.setOnClickListener(this);
        fl_person_feedback = (FrameLayout) view.findViewById(R.id.fl_person_feedback);
        fl_person_feedback.setOnClickListener(this);
        fl_person_sysmsg = (FrameLayout) view.findViewById(R.id.fl_person_sysmsg);
        fl_person_sysmsg.setOnClickListener(this);
        fl_person_auth = (FrameLayout) view.findViewById(R.id.fl_person_auth);
        fl_person_auth.setOnClickListener(this);
        fl_person_add = (FrameLayout) view.findViewById(R.id.fl_person_add);
        fl_person_add.setOnClickListener(this);
        fl_person_about = (FrameLayout) view.findViewById(R.id.fl_person_about);
        fl_person_about.setOnClickListener(this);

        ImageView iv_head_news = (ImageView) findView(R.id.iv_head_news);
        iv_head_news.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MessageListActivity.start(getContext());
                                            }
                                        }
        );
        ImageView iv_head_add = (ImageView) findView(R.id.iv_head_add);
        iv_head_add.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Until the doctor has an audit record, adding
                                              // friends is replaced by the verification prompt.
                                              if ("doctor_audit_notexist".equals(authStatus)) {
                                                  showAuth();
                                              } else {
                                                  AddFriendActivity.start(getActivity());
                                              }
                                          }
                                      }
        );

        // Data is fetched once the views exist, so the response handlers have views to fill.
        getUserData();
    }

    @Subscribe
    public void onUpdate(EventPersonUpdate update) {
        updateInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void getUserData(){
        // Two requests are sent; the loading dialog is cancelled by whichever response handler
        // runs first.
        showProgressDialog(true, 0);
        getData();
        getDataAuth();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onCurrent();
    }

    @Override
    public void onSelected() {

    }

    /**
     * The left button only closes the dialog; the right one closes it and opens the verification
     * form.
     */
    public void showAuth() {
        ToastUtils.askToast(getActivity(), "该功能认证后方可使用", new ToastUtils.ToalstListener() {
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

    @Override
    public void addAction() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // 防止重复点击
        if(System.currentTimeMillis() - clicktime > 1000){
            clicktime = System.currentTimeMillis();
        }else {
            return;
        }

        switch (v.getId()) {
            case R.id.fl_person_info:
                if ("doctor_audit_notexist".equals(authStatus)) {
                    showAuth();
                    return;
                }
                // The screen opens only after the audit detail has arrived, but it is handed the
                // profile from the doctor-detail reply.
                if(data != null){
                    Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                    intent.putExtra("user", userdata);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtils.askToastSingle(getActivity(), "数据获取失败！");
                }
                break;
            case R.id.fl_person_set:
                Intent intent = new Intent(getActivity(), PersonSettingActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.fl_person_feedback:
                Intent feedbackIntent = new Intent(getActivity(), PersonFeedBackActivity.class);
                getActivity().startActivity(feedbackIntent);
                break;
            case R.id.fl_person_sysmsg:
                Intent sysMsgIntent = new Intent(getActivity(), SysMsgActivity.class);
                getActivity().startActivity(sysMsgIntent);
                break;
            case R.id.fl_person_auth:
                Intent authIntent;
                // Without an audit record, the verification form is opened with the current audit
                // data and status; otherwise the result screen is shown.
                if("doctor_audit_notexist".equals(authStatus)){
                    authIntent = new Intent(getContext(), InformationAuthActivity.class);
                    //将认证数据带入下一页
                    authIntent.putExtra("DATA", data);
                    authIntent.putExtra("STATUS", authStatus);
                }else{
                    authIntent = new Intent(getActivity(), AuthResultActivity.class);
                }
                startActivityForResult(authIntent, 0);
                break;
            case R.id.fl_person_add:
                ((HomeActivity)getActivity()).appShare(getString(R.string.app_name),"眼科医生都在用的App，只要光明还可珍贵，眼科医生就备受尊崇","http://share.example/share/APP/doctorSoftmsg.jsp","");
                break;
            case R.id.fl_person_about:
                Intent aboutIntent = new Intent(getActivity(), WebActivity.class);
                aboutIntent.putExtra("isshow",false);
                aboutIntent.putExtra("checkId","http://share.example/share/APP/doctorAboutUs.jsp");
                startActivityForResult(aboutIntent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void call(int id, Object... args) {
        // Any callback ends the loading dialog, including REQ_FOR_NO, which has no other handling
        // here.
        cancelLoadingDialog();
        if(id == REQ_FOR_USERAUTH){
            userAuthResp = (UserAuthResp) args[0];
            data = userAuthResp.getData();
            // getRspTm must hold a numeric string, or parseLong throws.
            reqtime = Long.parseLong(userAuthResp.getRspTm());
        }
        if (REQ_FOR_USERINFO == id) {
            reqtime = Long.parseLong(((UserResp)args[0]).getRspTm());
            userdata = ((UserResp) args[0]).getData();
            ImageLoader.getInstance().displayImage(userdata.getDisplayImage(), iv_head, UIUtils.optionshead);
            // The profile is saved as a JSON string before the view is refreshed.
            UserUtil.saveInfo(getActivity(), JSONObject.toJSONString(userdata));
            // The not-verified label is shown first; updateView hides it again only when
            // authStatus is "success" and a profile is present.
            tv_user_noauth.setVisibility(View.VISIBLE);
            updateView();
        }else if (id == REQ_FOR_TOKEN_ERROR) {
            logout();
        }
    }

    @Override
    protected boolean callBack(BaseResp responseBean) {

        // Responses are told apart by the request address stored as their key, which matches the
        // address each request was built with.
        if (responseBean.getKey().equals(Service.AddrInerf.DOCTOR_DETAIL.getAddr())) {
            // The status is recorded before the OK check, so a failing reply still updates
            // authStatus, which is how the "not exist" state is learned.
            authStatus = responseBean.getRspCd();
            if (responseBean.isOk()) {
                runCallFunctionInHandler(REQ_FOR_USERINFO, responseBean);
            } else {
                runCallFunctionInHandler(REQ_FOR_NO, responseBean);
                cancelLoadingDialog();
            }
        }
        if (responseBean.getKey().equals(Service.AddrInerf.DOCTOR_AUDIT_DETAIL.getAddr())) {
            if (responseBean.isOk()) {
                  runCallFunctionInHandler(REQ_FOR_USERAUTH, responseBean);
            } else {
                cancelLoadingDialog();
            }
        }
        // Returns false after handling both kinds of response.
        return false;
    }

    private void logout() {
        BaseActivity.logOut(getActivity());
        HomeActivity.logout(getActivity(), false);
    }

    private void updateView() {

        if (authStatus.equals("success")) {
            if(userdata != null){
                tv_user_age.setText(getAge() + "岁");
                tv_user_name.setText(userdata.getFullname());
                tv_user_sex.setText(UserUtil.getSex(userdata.getSex()));
                tv_user_noauth.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Age is the gap between the calendar year of reqtime and the year of the birth date, both in
     * the default time zone, so the birthday itself is ignored: two years 30 apart give 30 even
     * before the birthday. The birth date must be a millisecond timestamp in string form. Returns
     * 0 when there is no profile.
     */
    public static int getAge(){
        int age = 0;
        if(userdata != null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            int nowYear = Integer.valueOf(sdf.format(reqtime));
            int birthYear = Integer.valueOf(sdf.format(Long.valueOf(userdata.getBirthDate())));
            age = nowYear-birthYear;
        }
        return age;
    }
    public static int getAge2(){
        int age = 0;
        if(data != null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            int nowYear = Integer.valueOf(sdf.format(reqtime));
            // Here the birth date is a text value whose first four characters are taken as the
            // year; a shorter string makes substring throw.
            String year = data.getRawInfo().getBirthDate().substring(0,4);
            int birthYear = Integer.valueOf(year);
            age = nowYear-birthYear;
        }
        return age;
    }

    private void getData() {
        // Both requests carry an empty BaseReqData and pass this fragment as the receiver of the
        // reply.
        BaseReq req = new BaseReq(Service.AddrInerf.DOCTOR_DETAIL.getAddr(), new BaseReqData());
        ProcessManager.getInstance().addProcess(getActivity(), req, this, true);
    }

    private void getDataAuth() {
        BaseReq req = new BaseReq(Service.AddrInerf.DOCTOR_AUDIT_DETAIL.getAddr(), new BaseReqData());
        ProcessManager.getInstance().addProcess(getActivity(), req, this, true);
    }

    private void updateInfo() {
        getUserData();
    }

}
