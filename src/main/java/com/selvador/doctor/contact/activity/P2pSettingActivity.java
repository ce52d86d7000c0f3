/*
 * Shows chat settings for one instant-messaging account passed in by start(): a header with
 * avatar, name, birth date and sex, plus a switch for do-not-disturb. onCreate reads the account,
 * fills the header from the NIM user cache and the switch from FriendService, then requests
 * patient details. callBack hands an ok response to call(), which refills the header from server
 * data. Toggling the switch runs onChangedListener, which sends the new setting to FriendService
 * and records it in the userinfo preferences.
 */
package com.selvador.doctor.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.vallalor.common.utils.Utils;
import com.selvador.doctor.R;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.utils.UserUtil;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.common.view.SwitchButton;
import com.selvador.doctor.contact.activity.req.PatientReqData;
import com.selvador.doctor.contact.activity.resp.PatientResp;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;

@ContentView(R.layout.activity_p2p_setting)
public class P2pSettingActivity extends BaseActivity {
    /**
     * Each class that does this takes the next value of the shared counter when it is initialised,
     * so the id passed to runCallFunctionInHandler and checked in call() differs from other
     * screens' ids.
     */
    private static final int REQ_FOR_PATIENT = CommonConstants.FIRST_VAL++;
    private final String KEY_MSG_NOTICE = "msg_notice";

    @ViewInject(R.id.iv_switch_beasy)
    private SwitchButton iv_switch_beasy;
    private SharedPreferences sp;
    private String account;

    @ViewInject(R.id.user_head_image)
    private HeadImageView headImageView;
    @ViewInject(R.id.user_name)
    private TextView nameText;
    @ViewInject(R.id.user_account)
    private TextView accountText;
    @ViewInject(R.id.tv_user_sex)
    private TextView tv_user_sex;
    PatientResp.DataBean dataBean;

    /**
     * A checked switch means notifications are muted: checkState true leads to needMsgNotify
     * false. Offline, the switch is flipped back and nothing is sent. Online, the preference is
     * written before the server answers, and the callbacks settle the outcome.
     */
    private SwitchButton.OnChangedListener onChangedListener = new SwitchButton.OnChangedListener() {
        @Override
        public void OnChanged(View v, final boolean checkState) {
            // The tag set in initView tells this listener which switch fired; only KEY_MSG_NOTICE
            // leads to a server call.
            final String key = (String) v.getTag();
            if (!NetworkUtil.isNetAvailable(P2pSettingActivity.this)) {
                Toast.makeText(P2pSettingActivity.this, R.string.network_is_not_available,
                        Toast.LENGTH_SHORT).show();
                if (key.equals(KEY_MSG_NOTICE)) {
                    iv_switch_beasy.setCheck(!checkState);
                }
            } else {
                updateStateMap( !checkState, key);
                if (key.equals(KEY_MSG_NOTICE)) { // 设置消息免打扰
                    // Example: turning the switch on gives checkState true, so
                    // setMessageNotify(account, false) is sent.
                    boolean needMsgNotify = !checkState;
                    NIMClient.getService(FriendService.class).setMessageNotify(account, needMsgNotify)
                            .setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    if(checkState){
                                        Toast.makeText(P2pSettingActivity.this,"开启消息免打扰成功",Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(P2pSettingActivity.this,"关闭消息免打扰成功",Toast.LENGTH_SHORT).show();
                                    }
                                    SharedPreferences.Editor editor = sp.edit();
                                    // The preference name is the account id, so each chat partner
                                    // has its own entry in the userinfo file.
                                    editor.putBoolean(account, checkState);
                                    editor.commit();
                                }

                                @Override
                                public void onFailed(int code) {
                                    // Code 408 gets the same message as the offline branch; any
                                    // other code is shown as a raw number.
                                    if (code == 408) {
                                        Toast.makeText(P2pSettingActivity.this, R.string.network_is_not_available,
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(P2pSettingActivity.this, "on failed:" + code, Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                    // 恢复原来的按钮状态
                                    updateStateMap(!checkState, key);
                                    iv_switch_beasy.setCheck(!checkState);
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    Toast.makeText(P2pSettingActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                                    // The preference still holds the old state; the switch goes back to it.
                                    iv_switch_beasy.setCheck(!checkState);
                                }
                            });
                }
            }

        }
    };

    /**
     * With the single-top flag, a launch while this screen is already on top reuses it rather than
     * stacking a second copy.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.setClass(context, P2pSettingActivity.class);
        intent.putExtra("account", account);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // account must be read first because initView and getData both use it.
        account = getIntent().getStringExtra("account");
        setTitle("聊天设置");
        initView();
        getData();
    }

    private void initView() {
        // An account with no stored value starts with the switch checked.
        sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        iv_switch_beasy.setOnChangedListener(onChangedListener);
        iv_switch_beasy.setTag(KEY_MSG_NOTICE);
        // The starting state comes from FriendService rather than the preferences, inverted the
        // same way as in the listener.
        iv_switch_beasy.setCheck(!NIMClient.getService(FriendService.class).isNeedMessageNotify(account));

        // Until the detail response arrives, the account line shows the cached birthday string;
        // updateinfo later replaces it with the formatted server date.
        if (NimUserInfoCache.getInstance().getUserInfo(account) != null) {
            accountText.setText(NimUserInfoCache.getInstance().getUserInfo(account).getBirthday());
        }
        headImageView.loadBuddyAvatar(account);
        // The name falls back from the cached user name to the alias; if both are empty, the
        // layout's text stays.
        if (!Utils.isEmpty(NimUserInfoCache.getInstance().getUserName(account)))
            nameText.setText(NimUserInfoCache.getInstance().getUserName(account));
        else
        if (!Utils.isEmpty(NimUserInfoCache.getInstance().getAlias(account)))
            nameText.setText(NimUserInfoCache.getInstance().getAlias(account));
    }

    @Override
    public void call(int id, Object... args) {
        if (REQ_FOR_PATIENT == id) {
            updateinfo((PatientResp) args[0]);
        }
    }

    /**
     * dataBean stays null until this runs, so a click on rl_pai_info before then passes null and
     * UserPaiInfoActivity leaves its fields at their defaults.
     */
    private void updateinfo(PatientResp resp) {
        if (resp != null) {
            dataBean = resp.getData();
            nameText.setText(dataBean.getFullname());
            accountText.setText(Utils.changeDate(dataBean.getBirthDate(), "yyyy-MM-dd"));
            tv_user_sex.setText(UserUtil.getSex(dataBean.getSex()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_pai_info:
                // Key 7 is one of the values for which UserPaiInfoActivity loads its layout.
                UserPaiInfoActivity.startActivity(this, 7, dataBean, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void addAction() {
        addBackAction();
    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        // Responses are matched by their address key; failed ones are dropped, and false is
        // returned for every response.
        if (Service.AddrInerf.PATIENT_DETAIL4DOCTOR.getAddr().equals(responseBean.getKey())) {
            if (responseBean.isOk()) {
                runCallFunctionInHandler(REQ_FOR_PATIENT, responseBean);
            }
        }
        return false;
    }

    /**
     * Writes one boolean for the account into the userinfo preferences with a synchronous commit.
     */
    private void updateStateMap( boolean checkState, String key) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(account, checkState);
        editor.commit();
    }

    private void getData() {
        PatientReqData prdata = new PatientReqData();
        prdata.setAccid(account);
        BaseReq req = new BaseReq(Service.AddrInerf.PATIENT_DETAIL4DOCTOR.getAddr(), prdata);
        // The answer returns through callBack, which forwards an ok response to call() as
        // REQ_FOR_PATIENT.
        ProcessManager.getInstance().addProcess(this, req, this, true);
    }
}
