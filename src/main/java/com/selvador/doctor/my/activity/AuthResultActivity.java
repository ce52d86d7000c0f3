/*
 * Shows the state of a doctor's authentication application, with the photos and role/title names,
 * and offers re-application or a detail view. When the "comform" extra is non-zero, getData sends
 * a DOCTOR_AUDIT_DETAIL request; callBack matches the reply by key and hands it through
 * runCallFunctionInHandler to call, which fills the views and runs setViewShow with the audit
 * status. When comform is 0, the screen is built instead from the AuthReqData extra and the local
 * image paths held in IDCardAuthActivity's static fields. The screen shares static state with
 * DoctorMyFragment (data, authStatus), UserUtil.isformreg and the ActivityAuthUtil group that it
 * joins in onCreate.
 */
package com.selvador.doctor.my.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.selvador.doctor.R;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.utils.FileUtil;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.utils.UIUtils;
import com.selvador.doctor.common.utils.UserUtil;
import com.selvador.doctor.common.view.ActionView;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.home.HomeActivity;
import com.selvador.doctor.login.auth.ActivityAuthUtil;
import com.selvador.doctor.login.auth.IDCardAuthActivity;
import com.selvador.doctor.login.auth.InformationAuthActivity;
import com.selvador.doctor.login.bean.DoctorAuditDtoBean;
import com.selvador.doctor.login.bean.req.AuthReqData;
import com.selvador.doctor.login.bean.resp.UserAuthResp;
import com.selvador.doctor.my.DoctorMyFragment;
import com.selvador.doctor.my.EventPersonUpdate;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_auth_result)
public class AuthResultActivity extends BaseActivity {

    /**
     * The id is taken from the shared CommonConstants.FIRST_VAL counter and then increments it, so
     * classes drawing ids from that counter get distinct values when they load.
     */
    private static final int REQ_FOR_USERAUTH = CommonConstants.FIRST_VAL++;

    @ViewInject(R.id.iv_auth_result)
    private ImageView iv_auth_result;

    @ViewInject(R.id.iv_head)
    private ImageView iv_head;

    @ViewInject(R.id.iv_idcard)
    private ImageView iv_idcard;

    @ViewInject(R.id.iv_cert)
    private ImageView iv_cert;

    @ViewInject(R.id.authed_status_id)
    private TextView authFaildTV;

    @ViewInject(R.id.ll_op)
    private LinearLayout ll_op;

    @ViewInject(R.id.tv_again)
    private TextView tv_again;

    @ViewInject(R.id.ll_authing)
    private LinearLayout ll_authing;

    @ViewInject(R.id.ll_authed)
    private LinearLayout ll_authed;

    @ViewInject(R.id.tv_doctor_name)
    private TextView tv_doctor_name;

    @ViewInject(R.id.tv_doctor_level)
    private TextView tv_doctor_level;

    @ViewInject(R.id.viewAction)
    private ActionView viewAction;

    @ViewInject(R.id.ll_double_op)
    private LinearLayout ll_double_op;

    @ViewInject(R.id.iv_authed)
    private ImageView iv_authed;
    private DoctorAuditDtoBean data;

    private UserAuthResp userAuthResp;
    private String doctorname,doctorlevel,token;
    private AuthReqData reqData;
    private int comform; //0 确认信息传过来，1点击传过来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAuthUtil.addActivity(this);
        setTitle("认证申请");
        viewAction.setVisibility(View.VISIBLE);
        viewAction.updateView(1,"详情",null);
        viewAction.setOnClickListener(this);
        comform = getIntent().getIntExtra("comform", 1);
        if(comform!=0){
            getData();
        }else {
            reqData = (AuthReqData) getIntent().getSerializableExtra("reqData");
            // These hold the role and title codes, not display names; updateView later maps them
            // to names through codes.json.
            doctorname = reqData.getAuditInfo().getRoleCode();
            doctorlevel = reqData.getAuditInfo().getTitleCode();
            ImageLoader.getInstance().displayImage(getimageUrl(IDCardAuthActivity.headurl), iv_head, UIUtils.options);
            ImageLoader.getInstance().displayImage(getimageUrl(IDCardAuthActivity.carddurl), iv_idcard, UIUtils.options);
            ImageLoader.getInstance().displayImage(getimageUrl(IDCardAuthActivity.certurl), iv_cert, UIUtils.options);
            updateView();
            // The operation bar stays hidden after a local submission unless the user came from
            // registration, in which case only the double-button bar is shown, without the
            // re-apply button.
            ll_op.setVisibility(View.GONE);
            if(UserUtil.isformreg){
                ll_op.setVisibility(View.VISIBLE);
                ll_double_op.setVisibility(View.VISIBLE);
                tv_again.setVisibility(View.GONE);
            }
        }



    }

    private String getimageUrl(String url) {

        return url.contains("http")?url:"file://"+url;

    }


    @Override
    public void call(int id, Object... args) {
        // Runs on the handler thread after callBack; args[0] is the parsed response bean, or
        // something other than a UserAuthResp when the request failed.
        if (id == REQ_FOR_USERAUTH) {
            //用户认证 返回结果，获取认证头像，认证状态信息
            if (args[0] != null && args[0] instanceof UserAuthResp) {
                userAuthResp = (UserAuthResp) args[0];
                if (userAuthResp.isOk()) {
                    data = userAuthResp.getData();

                    doctorname = data.getAuditInfo().getRoleCode();
                    doctorlevel = data.getAuditInfo().getTitleCode();
                    ImageLoader.getInstance().displayImage(data.getRawInfo().getDisplayImage(), iv_head, UIUtils.options);
                    ImageLoader.getInstance().displayImage(data.getAuditInfo().getCardUrl(), iv_idcard, UIUtils.options);
                    ImageLoader.getInstance().displayImage(data.getAuditInfo().getCertUrl(), iv_cert, UIUtils.options);
                    updateView();
                    // setViewShow must run after data is assigned, because its reject branch reads
                    // data.getRejectInfo().
                    setViewShow(data.getStatus());
                } else {
                    // On a server-side failure, the message is shown in a single-button dialog,
                    // and confirming it closes this screen.
                    ToastUtils.askToastSingle(this, userAuthResp.getRspInf(), new ToastUtils.ToalstSingleListener() {
                        @Override
                        public void clickSure(AlertDialog alertDialog) {
                            alertDialog.cancel();
                            AuthResultActivity.this.finish();
                        }
                    });

                }
            } else {
                showToastText("网络异常，请稍候再试！");
            }
        }
    }

    /**
     * The three status checks are independent ifs, so a status other than pending, accept or
     * reject leaves the panels as the layout defines them. Only the fail-reason text is reset at
     * the start, so it shows only for "reject".
     */
    private void setViewShow(String status) {
        authFaildTV.setVisibility(View.GONE);
        // This label depends on the doctor's overall auth status in DoctorMyFragment, not on the
        // status passed in; the pending and reject branches below set the same text anyway.
        if("success".equals(DoctorMyFragment.authStatus)){
            tv_again.setText("重新认证");
        }
        if ("pending".equals(status)) {
            ll_authing.setVisibility(View.VISIBLE);
            tv_again.setVisibility(View.GONE);
            ll_authed.setVisibility(View.GONE);
            ll_double_op.setVisibility(View.GONE);
            tv_again.setText("重新认证");
        }
        if ("accept".equals(status)) {
            ll_authing.setVisibility(View.GONE);
            ll_double_op.setVisibility(View.GONE);
            ll_authed.setVisibility(View.VISIBLE);
            iv_authed.setVisibility(View.VISIBLE);
            tv_again.setVisibility(View.VISIBLE);
        }
        if ("reject".equals(status)) {
            ll_authing.setVisibility(View.GONE);
            ll_double_op.setVisibility(View.GONE);
            ll_authed.setVisibility(View.VISIBLE);
            tv_again.setVisibility(View.VISIBLE);
            tv_again.setText("重新认证");
            iv_auth_result.setImageResource(R.drawable.personal_bg_failure);
            authFaildTV.setVisibility(View.VISIBLE);
            // The reject reason is shown through the object's toString, with a fixed message as
            // the fallback when it is absent.
            if(data.getRejectInfo()!=null){
                authFaildTV.setText(data.getRejectInfo().toString());
            }else {
                authFaildTV.setText("认证失败原因，返回错误");
            }
        }
    }

    /**
     * Parses codes.json from assets on each call and scans the "role" and "title" arrays for the
     * stored codes. The loops do not stop at a match, so the last matching entry wins, and with no
     * match the text is left unchanged. A JSONException is only printed, which can leave the title
     * unset after the role was filled.
     */
    private void updateView() {
        try {
            JSONObject jsonObject = new JSONObject(FileUtil.getFromAssets(this, "codes.json"));
            JSONArray array = jsonObject.getJSONArray("role");
            for (int i = 0; i < array.length(); i++) {
                if (array.getJSONObject(i).getString("code").equals(doctorname)) {
                    tv_doctor_name.setText(array.getJSONObject(i).getString("name"));
                }
            }
            array = jsonObject.getJSONArray("title");
            for (int i = 0; i < array.length(); i++) {
                if (array.getJSONObject(i).getString("code").equals(doctorlevel)) {
                    tv_doctor_level.setText(array.getJSONObject(i).getString("name"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void addAction() {
        // Back in the title bar goes through close() instead of finish(), so the registration flag
        // and the ActivityAuthUtil group are handled the same way as for the hardware back key.
        View viewBack = findViewById(R.id.viewBack);
        if (viewBack != null) {
            viewBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        // Only replies keyed with the audit-detail address are handled, and the loading dialog is
        // dismissed before dispatch; the method returns false in every case.
        if (responseBean.getKey().equals(Service.AddrInerf.DOCTOR_AUDIT_DETAIL.getAddr())) {
            cancelLoadingDialog();
            runCallFunctionInHandler(REQ_FOR_USERAUTH, responseBean);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_commit:
                close();
                break;
            case R.id.tv_again: //重新认证
                // Re-applying is blocked while DoctorMyFragment's copy of the audit is still
                // "pending"; otherwise that copy and the overall status are handed to
                // InformationAuthActivity to prefill the form.
                if(!"pending".equals(DoctorMyFragment.data.getStatus())){
                    Intent intent = new Intent(this, InformationAuthActivity.class);
                    intent.putExtra("DATA", DoctorMyFragment.data); //认证详情显示传过去
                    intent.putExtra("STATUS", DoctorMyFragment.authStatus);
                    startActivity(intent);
                }else{
                    ToastUtils.askToastSingle(this,"审核中！");
                }

                break;
            case R.id.viewAction:
                // The detail screen needs one of the two beans, so this click does nothing until
                // the fetch has succeeded or a request bean was passed in.
                if(data==null && reqData==null) return;
                Intent intent = new Intent(this,AuthDetailActivity.class);
                // The same comform value is forwarded so that AuthDetailActivity reads the extra
                // that matches its own branch, "reqData" for 0 and "data" otherwise.
                intent.putExtra("comform", comform);
                if(comform==0){
                    intent.putExtra("reqData",reqData);
                }else{
                    intent.putExtra("data", data);
                }
                startActivity(intent);
                break;
        }
    }


    /**
     * Copies the request's audit and raw info into the shared DoctorMyFragment.data, creating it
     * if it is null, and stamps both times with the current epoch milliseconds.
     */
    private void setData() {
        if (DoctorMyFragment.data == null) DoctorMyFragment.data = new DoctorAuditDtoBean();
        DoctorMyFragment.data.setCreateTime(System.currentTimeMillis());
        DoctorMyFragment.data.setAuditInfo(reqData.getAuditInfo());
        DoctorMyFragment.data.setRawInfo(reqData.getRawInfo());
        DoctorMyFragment.data.setAuditTime(System.currentTimeMillis());
    }

    /**
     * Shows the progress dialog and queues a bare request keyed by the audit-detail address; the
     * reply returns through callBack, which closes that dialog.
     */
    private void getData() {
        showProgressDialog(true, 0);
        BaseReq req = new BaseReq(Service.AddrInerf.DOCTOR_AUDIT_DETAIL.getAddr());
        ProcessManager.getInstance().addProcess(this, req, this, true);
    }


    /**
     * When the user arrived from registration, the flag is cleared first, so the home screen is
     * started only once; then ActivityAuthUtil.removeAll is called on the group this activity
     * joined in onCreate.
     */
    private void close(){
        if(UserUtil.isformreg){
            UserUtil.isformreg = false;
            HomeActivity.start(this);
        }
        ActivityAuthUtil.removeAll();
    }

    /**
     * The back key is routed through close(); super.onKeyDown is not called, and false is returned
     * for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            close();
        }
        return false;
    }

    /**
     * Each EventPersonUpdate delivered here fetches the audit detail again, whatever the current
     * comform mode.
     */
    @Subscribe
    public void onUpdate(EventPersonUpdate eventPersonUpdate){
        getData();
    }
}
