/*
 * Two-step password reset screen. Step 1 takes a phone number and an SMS code, and step 2 takes
 * the new password twice. The step comes from the MODE_STEP extra. Once the code is confirmed,
 * registerNext reuses this activity's intent with step 2 and the phone number to start a new
 * instance. Requests go through ProcessManager with this activity as the callback. callBack
 * matches each response by its key and posts success ids to call on the handler, which shows the
 * result and navigates. A background thread runs the 60-second resend countdown, which the static
 * isNetExit flag can stop early.
 */
package com.selvador.doctor.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.vallalor.common.utils.Utils;
import com.vallalor.common.utils.ValidateUtils;
import com.vallalor.common.widget.text.MobileEditText;
import com.selvador.doctor.R;
import com.selvador.doctor.common.config.preference.Preferences;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.home.HomeActivity;
import com.selvador.doctor.login.bean.req.GetCodeReqData;
import com.selvador.doctor.login.bean.req.ResetPassReqData;
import com.selvador.doctor.login.bean.req.VerifyCodeReqData;
import com.selvador.doctor.login.ui.PasswordEditText;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forget)
public class ForgetActivity extends BaseActivity implements TextWatcher {
    /**
     * Values for the MODE_STEP extra read in onCreate; for any other value neither branch in
     * showLayout changes the step layouts.
     */
    public static final int MODE_STEP1 = 1;
    public static final int MODE_STEP2 = 2;
    /**
     * Each id takes the current value of a shared counter and then increments it, so the four ids
     * are distinct from each other and from ids drawn earlier; call tells the requests apart by
     * them.
     */
    private static final int REQ_FOR_REGISTER = CommonConstants.FIRST_VAL++;
    private static final int REQ_FOR_SEND = CommonConstants.FIRST_VAL++;
    private static final int REQ_FOR_CONFRIRM = CommonConstants.FIRST_VAL++;
    private static final int REQ_FOR_RESET = CommonConstants.FIRST_VAL++;
    @ViewInject(R.id.et_register_tell)
    private MobileEditText mRegisterTell;
    @ViewInject(R.id.et_register_code)
    private EditText mRegisterCode;
    @ViewInject(R.id.btn_code)
    private Button mSendCode;
    @ViewInject(R.id.btn_register_next)
    private Button mRegisterNext;
    @ViewInject(R.id.layout_register_step1)
    private RelativeLayout mRegisterStep1;
    @ViewInject(R.id.layout_register_step2)
    private RelativeLayout mRegisterStep2;
    @ViewInject(R.id.et_register_password)
    private PasswordEditText mPassWordText;
    @ViewInject(R.id.et_register_password2)
    private PasswordEditText mPassWordText2;
    @ViewInject(R.id.register_continue)
    private Button mContinue;
    @ViewInject(R.id.tv_forget_kf)
    private TextView mKfTV;

    /**
     * Phone number handed over from step 1 through the MOBILE_NUM extra and sent with the reset
     * request, so it is null if step 2 starts without that extra.
     */
    private String mobileNum;

    /**
     * Seconds left on the resend countdown; static, so all instances share it, and each send
     * resets it to 60.
     */
    private static int time = 60;

    /**
     * Static stop flag for the countdown thread: set on destroy or a failed send, cleared in
     * onResume and when a countdown starts.
     */
    private static boolean isNetExit = false;

    private int mode_step = MODE_STEP1;
    /**
     * True when changing the logged-in user's password: step 1 fills the phone from Preferences
     * and locks that field, and success logs the user out instead of returning to login.
     */
    private boolean isModifyPwd = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Defaults to step 1 when the extra is absent.
        mode_step = intent.getIntExtra("MODE_STEP", MODE_STEP1);
        isModifyPwd = intent.getBooleanExtra("IS_MODIFY_PASSWORD", false);
        mobileNum = intent.getStringExtra("MOBILE_NUM");
        showLayout();
    }

    private void showLayout() {
        if (mode_step == MODE_STEP1) {
            if (isModifyPwd) {
                setTitle("修改密码");
                mRegisterTell.setText(Preferences.getUserInputnum());
                mRegisterTell.setEnabled(false);
                mSendCode.setEnabled(true);
                mRegisterCode.requestFocus();
                setTitle("重置密码");
            } else {
                setTitle("忘记密码");
            }
            mRegisterStep1.setVisibility(View.VISIBLE);
            mRegisterStep2.setVisibility(View.GONE);

        } else if (mode_step == MODE_STEP2) {
            setTitle("设置6-16位登录密码");
            mRegisterStep1.setVisibility(View.GONE);
            mRegisterStep2.setVisibility(View.VISIBLE);
        }

        // Watchers are attached to all four fields in both steps; afterTextChanged tells the
        // fields apart by their Editable.
        mRegisterTell.addTextChangedListener(this);
        mRegisterCode.addTextChangedListener(this);

        mPassWordText.addTextChangedListener(this);
        mPassWordText2.addTextChangedListener(this);

        mPassWordText.setIconResource(R.drawable.login_icon_password_01);
        mPassWordText.setPasswordImage(R.drawable.login_icon_display2,
                R.drawable.login_icon_display);
        mPassWordText2.setIconResource(R.drawable.login_icon_password_01);
        mPassWordText2.setPasswordImage(R.drawable.login_icon_display2,
                R.drawable.login_icon_display);
    }

    /**
     * Sends the first password field's text with the phone from step 1; by this point registInfo
     * has checked that both fields match and pass validation, and the reply reaches callBack under
     * the key user/auth/resetpass.
     */
    public void resetPassReq() {
        showProgressDialog(false, 0);
        ResetPassReqData bean = new ResetPassReqData();

        bean.setNewPass(getTextFromEditText(mPassWordText));
        bean.setPhone(mobileNum);
        bean.setType("d");

        BaseReq req = new BaseReq("user/auth/resetpass", bean);

        ProcessManager.getInstance().addProcess(this, req, this, false);
    }

    /**
     * Runs on the handler for the ids posted by callBack and first dismisses the loading dialog
     * for every id.
     */
    @Override
    public void call(int id, Object... args) {
        cancelLoadingDialog();
        if (id == REQ_FOR_REGISTER) {
            showToastText("注册成功");
            finish();
        } else if (id == REQ_FOR_SEND) {
            showToastText("验证码下发成功");
        } else if (id == REQ_FOR_CONFRIRM) {
            registerNext();
        } else if (id == REQ_FOR_RESET) {
            // Change-password path: clears the local login, closes any open login and home
            // screens, sends a logout request, then closes this screen.
            if (isModifyPwd) {
                showToastText("修改密码成功");
                logOut(this);
                if (LoginActivity.instance != null) {
                    LoginActivity.instance.finish();
                }
                HomeActivity.logout(this, false);
                BaseReq req = new BaseReq(Service.AddrInerf.LOGIN_OUT.getAddr());
                ProcessManager.getInstance().addProcess(this, req, this, true);
                finish();
            } else {
                showToastText("重置密码成功");
                if (LoginActivity.instance != null) {
                    LoginActivity.instance.finish();
                }
                LoginActivity.start(this);
                finish();
            }
        }
    }

    @Override
    public void addAction() {
        addBackAction();
        mSendCode.setOnClickListener(this);
        mRegisterNext.setOnClickListener(this);
        mContinue.setOnClickListener(this);
        mKfTV.setOnClickListener(this);
    }

    /**
     * Always returns false; on a failed response it hides the dialog and shows the server's
     * message, and the two failure branches act the same whether or not that message is empty.
     */
    @Override
    protected boolean callBack(BaseResp responseBean) {
        if (responseBean.getKey().equals("user/auth/resetpass")) {
            if (responseBean.isOk()) {
                runCallFunctionInHandler(REQ_FOR_RESET, responseBean);
            } else {
                if (!Utils.isEmpty(responseBean.getRspInf())) {
                    cancelLoadingDialog();
                    showToastText(responseBean.getRspInf());
                } else {
                    cancelLoadingDialog();
                    showToastText(responseBean.getRspInf());
                }
            }
        } else if (responseBean.getKey().equals("verifycode/send")) {
            if (responseBean.isOk()) {
                runCallFunctionInHandler(REQ_FOR_SEND, responseBean);
            } else {
                if (!Utils.isEmpty(responseBean.getRspInf())) {
                    cancelLoadingDialog();
                    // A failed send raises the stop flag, so the countdown thread stops at its
                    // next check and restores the send button.
                    isNetExit = true;
                    showToastText(responseBean.getRspInf());

                } else {
                    isNetExit = true;
                    cancelLoadingDialog();
                    showToastText(responseBean.getRspInf());

                }
            }
        } else if (responseBean.getKey().equals("verifycode/confirm")) {
            if (responseBean.isOk()) {
                runCallFunctionInHandler(REQ_FOR_CONFRIRM, responseBean);
            } else {
                if (!Utils.isEmpty(responseBean.getRspInf())) {
                    cancelLoadingDialog();
                    showToastText(responseBean.getRspInf());
                } else {
                    cancelLoadingDialog();
                    showToastText(responseBean.getRspInf());
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The number only has to be non-empty and at least 11 characters as returned by
        // getMobileNo; its content is not checked here.
        if (v == mSendCode) {
            if ("".equals(mRegisterTell.getMobileNo())) {
                showToastText("请输入手机号");
                return;
            }
            if (mRegisterTell.getMobileNo().length() < 11) {
                showToastText("请输入正确的手机号");
                return;
            }
            sendCode();
        } else if (v == mRegisterNext) {
            if ("".equals(mRegisterTell.getMobileNo())) {
                showToastText("请输入手机号");
                return;
            }
            if (mRegisterTell.getMobileNo().length() < 11) {
                showToastText("请输入正确的手机号");
                return;
            }

            if ("".equals(getTextFromEditText(mRegisterCode))) {
                showToastText("请输入短信验证码");
                return;
            }

            verifyCodeReq();
        }
        // Separate checks from the chain above; a clicked view can match only one of them.
        if (v == mContinue) {
            registInfo();
        }
        if (v == mKfTV) {
            dialTel();
        }
    }

    /**
     * Uses ACTION_CALL, which places the call directly rather than opening the dialer and requires
     * the CALL_PHONE permission.
     */
    private void dialTel() {
        ToastUtils.askToast(ForgetActivity.this, "联系客服", "是否拨打客服电话4001234567", new ToastUtils.ToalstListener() {
            @Override
            public void clickLeft(AlertDialog alertDialog) {
                alertDialog.dismiss();
            }

            @Override
            public void clickRight(AlertDialog alertDialog) {
                alertDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:4001234567"));
                startActivity(intent);
            }
        }, false);
    }

    /**
     * Checks run in order: first field empty, second field empty, mismatch, then
     * ValidateUtils.checkPass, where 0 means valid and any other result is used as a string
     * resource id for the message.
     */
    private void registInfo() {
        if ("".equals(getTextFromEditText(mPassWordText))) {
            showToastText("请输入密码");
        } else if ("".equals(getTextFromEditText(mPassWordText2))) {
            showToastText("请再次输入密码");
        } else if (!getTextFromEditText(mPassWordText).equals(
                getTextFromEditText(mPassWordText2))) {
            showToastText("两次输入密码不一致");
        } else {
            // 检测密码合法化
            int checkResult = ValidateUtils.checkPass(mPassWordText.getText()
                    .toString());
            if (checkResult != 0) {
                showToastText(getString(checkResult));
            } else {
                resetPassReq();
            }
        }
    }

    /**
     * Reuses the current intent, so IS_MODIFY_PASSWORD carries over to step 2; this instance is
     * not finished and stays beneath the new one.
     */
    private void registerNext() {
        Intent intent = getIntent();
        intent.putExtra("MODE_STEP", MODE_STEP2);
        intent.putExtra("MOBILE_NUM", mRegisterTell.getMobileNo());
        startActivity(intent);
    }

    /**
     * The countdown starts before the request so the button locks at once; a failed reply then
     * stops it through isNetExit.
     */
    private void sendCode() {
        refreshCodeBtn();
        getCodeReq();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isNetExit = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isNetExit = true;
    }

    /**
     * Asks the server to text a code to the entered number in checkuser mode; the reply reaches
     * callBack under verifycode/send.
     */
    public void getCodeReq() {
        showProgressDialog(false, 0);
        GetCodeReqData bean = new GetCodeReqData();

        bean.setPhone(mRegisterTell.getMobileNo());
        bean.setType("d");
        bean.setMode("checkuser");

        BaseReq req = new BaseReq("verifycode/send", bean);

        ProcessManager.getInstance().addProcess(this, req, this);

    }

    /**
     * On success callBack posts REQ_FOR_CONFRIRM, and call then opens step 2.
     */
    public void verifyCodeReq() {
        showProgressDialog(false, 0);
        VerifyCodeReqData bean = new VerifyCodeReqData();

        bean.setPhone(mRegisterTell.getMobileNo());
        bean.setCode(getTextFromEditText(mRegisterCode));

        BaseReq req = new BaseReq("verifycode/confirm", bean);

        ProcessManager.getInstance().addProcess(this, req, this, false);
    }

    /**
     * Disables the send button and starts a thread that shows the seconds left once per second,
     * then restores the button when time reaches 0 or isNetExit is set. Trace: it shows 60,
     * sleeps, drops to 59, and so on; after showing 1 it sleeps, drops to 0 and resets, so the
     * countdown takes sixty one-second steps.
     */
    private void refreshCodeBtn() {
        time = 60;
        isNetExit = false;
        mSendCode.setEnabled(false);
        mSendCode.setBackgroundResource(R.drawable.btn_common_shape1_press);
        // Saved before the label is recoloured, so the reset can restore the original text colour.
        final int fontColor = mSendCode.getCurrentTextColor();
        new Thread() {
            @Override
            public void run() {
                super.run();
                do {

                    runOnUiThread(new Runnable() {
                        public void run() {

                            mSendCode.setText("获取验证码\n" + "（" + time + "）");

                            mSendCode.setTextColor(getResources().getColor(
                                    R.color.w4));
                        }
                    });
                    // When the stop flag is already set, the sleep is skipped and the loop goes
                    // straight to the reset.
                    if (!isNetExit) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        time--;
                        // In a do-while(true), continue goes back to the top of the body, so only
                        // the reset path reaches break.
                        if (time > 0) {
                            continue;
                        }
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {

                            mSendCode.setText("获取验证码");
                            mSendCode.setEnabled(true);
                            mSendCode.setTextColor(fontColor);
                            mSendCode.setBackgroundResource(R.drawable.btn_bg_common_blue_selector);
                        }
                    });
                    break;
                } while (true);
            }

        }.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Finds the changed field by comparing Editable identity rather than by using the view.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s == mRegisterTell.getEditableText()
                || s == mRegisterCode.getEditableText()) {
            if (s == mRegisterTell.getEditableText()) {
                if (mRegisterTell.getMobileNo().length() == 11) {
                    // Re-enables the button only when its label is the idle text, so during a
                    // countdown, whose label also shows the seconds, an 11-digit number leaves it
                    // disabled.
                    if (mSendCode.getText().toString().equals("获取验证码")) {
                        mSendCode.setEnabled(true);
                        mSendCode.setTextColor(getResources().getColor(
                                R.color.w4));
                    }
                } else {
                    // Any length other than 11 disables sending, even while a countdown is
                    // running.
                    mSendCode.setEnabled(false);
                    mSendCode.setTextColor(getResources().getColor(R.color.w4));
                }
            }
            // Next requires a non-empty code and an 11-character number and is rechecked when
            // either step-1 field changes.
            if (mRegisterCode.getText().toString().length() > 0
                    && mRegisterTell.getMobileNo().length() == 11) {
                mRegisterNext.setEnabled(true);
            } else {
                mRegisterNext.setEnabled(false);
            }
        } else if (s == mPassWordText.getEditableText()
                || s == mPassWordText2.getEditableText()) {
            // Continue needs only both fields to be non-empty; registInfo checks matching and
            // strength.
            if (mPassWordText.getText().toString().length() > 0
                    && mPassWordText2.getText().toString().length() > 0) {
                mContinue.setEnabled(true);
            } else {
                mContinue.setEnabled(false);
            }
        }
    }

}
