/*
 * Signs a user in through two stages: a password request to the app server, then a login to the
 * NIM AuthService with the account and token the server returns. A click on the login button
 * passes checkLoginParam, and loginReq queues the request with ProcessManager. callBack receives
 * the response and hands a success to call through the handler, and call stores the user data
 * before starting the NIM login. The static instance field lets other screens, such as
 * registration, call setCallBack and loginReq on the live activity. When a callback is set, a
 * successful login reports to it instead of opening HomeActivity.
 */
package com.selvador.doctor.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.Utils;
import com.vallalor.common.utils.ValidateUtils;
import com.vallalor.common.widget.text.MobileEditText;
import com.selvador.doctor.R;
import com.selvador.doctor.common.app.Application;
import com.selvador.doctor.common.app.DemoCache;
import com.selvador.doctor.common.config.preference.Preferences;
import com.selvador.doctor.common.config.preference.UserPreferences;
import com.selvador.doctor.common.utils.DataKeeper;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.common.view.ConfigInfoActivity;
import com.selvador.doctor.home.HomeActivity;
import com.selvador.doctor.login.bean.req.LoginReqData;
import com.selvador.doctor.login.bean.resp.UserLoginResp;
import com.selvador.doctor.login.ui.PasswordEditText;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * @Title LoginActivity.java
 * @Description 用户登录页面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    // 来自其他页面的踢出请求
    private static final String KICK_OUT = "KICK_OUT";

    /**
     * Takes the next value of the shared CommonConstants counter, so this id and CALL_FOR_MAIN
     * differ from each other and from other ids drawn from that counter.
     */
    private static final int REQ_FOR_LOGIN = CommonConstants.FIRST_VAL++;

    private static final int CALL_FOR_MAIN = CommonConstants.FIRST_VAL++;
    /**用户名**/
    @ViewInject(R.id.edit_login_account)
    private MobileEditText mLoginAccount;

    /**登录密码**/
    @ViewInject(R.id.edit_login_password)
    private PasswordEditText mLoginPassword;

    /**忘记密码**/
    @ViewInject(R.id.tv_forget_password)
    private TextView mForgetPassword;

    /**登录按钮**/
    @ViewInject(R.id.btn_login)
    private Button mLogin;

    /**
     * Points at the live activity from onCreate until onDestroy and is null otherwise;
     * RegisterActivity reads it to log a newly registered user in through this screen.
     */
    public static LoginActivity instance = null;
    /**注册**/
    @ViewInject(R.id.tv_register)
    private TextView mRegister;

    @ViewInject(R.id.img_logo2)
    private ImageView imageViewLogo;

    /**
     * Phone number of the pending request; call saves it to preferences once the server accepts
     * the login.
     */
    private String mLoginNum;

    /**
     * Receives the NIM login result. When it is null, a successful login opens HomeActivity. The
     * login button clears it, so only a caller that sets it after the last user click gets the
     * result.
     */
    private ILoginCallBack mCallBack;

    public void setCallBack(ILoginCallBack callBack) {
        mCallBack = callBack;
    }

	/**
	 * Pending NIM login future; every callback path clears it through onLoginDone.
	 */
	private AbortableFuture<LoginInfo> loginRequest;


    /**
     * Counts logo taps since the last pause; ten taps open ConfigInfoActivity.
     */
    private int logoTapCount=0;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        instance = this;
        mLoginPassword.setIconResource(R.drawable.login_icon_password);
        mLoginPassword.setPasswordImage(R.drawable.login_icon_displayi2,R.drawable.login_icon_displayi);
	}

	public static void start(Context context) {
        start(context, false);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing LoginActivity forward and closes the activities
     * above it instead of stacking a second copy; the kick-out flag travels as the KICK_OUT extra.
     */
    public static void start(Context context, boolean kickOut) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KICK_OUT, kickOut);
        context.startActivity(intent);
    }

	@Override
	public void setTitle(CharSequence title) {
		// Ignores the title it is passed and always shows the app name.
		super.setTitle(getResources().getString(R.string.app_name));
	}

	@Override
	public void call(int id, final Object... args) {
	    // Closes the server request's dialog first, because login opens its own progress dialog
	    // for the NIM stage.
	    cancelLoadingDialog();
        if (id == REQ_FOR_LOGIN) {
            UserLoginResp userLoginResp = (UserLoginResp) args[0];
            Global.USER_NO = userLoginResp.getData().getUsrNo();// 临时变量，便于调用
            Global.setTokenId(userLoginResp.getData().getTokenId());
            Global.setUserinfo(userLoginResp); // 保存用户信息
            // Remembers the typed number only when loginReq recorded a non-empty one.
            if (!Utils.isEmpty(mLoginNum))
                Preferences.saveUserInputnum(mLoginNum);
            DataKeeper.save(this);
            DataKeeper.recover(this);
            // Starts the second stage with the account id and token from the server response; the
            // result arrives in the RequestCallback below.
            login(this,userLoginResp.getData().getAccid(), userLoginResp.getData().getToken());


        }
	}

	@Override
	public void onBackPressed() {
		// Back exits the whole application rather than returning to a previous screen.
		Application.get().exit();
	}

	@Override
	public void addAction() {
		addBackAction();

		mLogin.setOnClickListener(this);
		mForgetPassword.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		imageViewLogo.setOnClickListener(this);
	}

	@Override
	protected boolean callBack(BaseResp responseBean) {
		// Only the login key is handled here. On failure it shows the server's message, or a
		// generic login-failed text when that message is empty.
		if (responseBean.getKey().equals("user/auth/login")) {
			if(responseBean.isOk()){
				// 将登录请求处理放入handler中，避免网络回调阻塞处理
				runCallFunctionInHandler(REQ_FOR_LOGIN, responseBean);
			}else{
                cancelLoadingDialog();

                if(!Utils.isEmpty(responseBean.getRspInf())){
                    showToastText(responseBean.getRspInf());
                }else{
                    showToastText("登录失败");
                }
            }
		}
		return false;
	}

    /**
     * 云信登录
     */
    private void login(final Context context,final String account, final String token){
        showProgressDialog(true, 0);
        loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account,token));
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                onLoginDone();
                DemoCache.setAccount(account);
                LoginActivity.this.saveLoginInfo(account, token);

                // 初始化消息提醒
                Preferences.saveIsfirst4APP(false);
                NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
                // On the first login no status bar config is stored yet, so it is seeded from
                // DemoCache before the update call below reads it.
                if (UserPreferences.getStatusConfig() == null) {
                    UserPreferences.setStatusConfig(DemoCache.getNotificationConfig());
                }
                NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());

                // 构建缓存
                DataCacheManager.buildDataCacheAsync();

                cancelLoadingDialog();

                // A callback supplied by a caller takes over navigation; without one, the home
                // screen opens and this screen finishes.
                if(mCallBack != null){
                    mCallBack.onSuccess();
                }else {
                    HomeActivity.start(context, null);
                    LoginActivity.this.finish();
                }
            }

            @Override
            public void onFailed(int code) {
                onLoginDone();
                cancelLoadingDialog();
                // A failed NIM login sets the first-launch flag back and runs BaseActivity.logOut,
                // even though the server stage succeeded.
                Preferences.saveIsfirst4APP(true);
                BaseActivity.logOut(LoginActivity.this);

                // Codes 302 and 404 show the login_failed string; any other code is shown as a
                // number, so a code of 500 shows the failed text with 500 appended.
                if (code == 302 || code == 404) {
                    Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                }
                if(mCallBack != null){
                    mCallBack.onFail();
                }
            }

            @Override
            public void onException(Throwable exception) {
                // Handles an exception the same way as onFailed, but always shows the login_failed
                // string.
                Preferences.saveIsfirst4APP(true);
                onLoginDone();
                cancelLoadingDialog();
                BaseActivity.logOut(LoginActivity.this);
                Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                if(mCallBack != null){
                    mCallBack.onFail();
                }
            }
        });
    }

    private void onLoginDone() {
        loginRequest = null;
    }

    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }


	/**
	 * 登录请求
	 */
	public void loginReq(String account, String pwd) {
		// 提交数据
        showProgressDialog(false, 0);
        LoginReqData data = new LoginReqData();
        data.setPhone(account);
		data.setPasswd(pwd);
		data.setType("d"); // AppType.CUSTOMER, AppType.DOCTOR
		BaseReq req = new BaseReq("user/auth/login", data);
		// The response comes back through callBack under the same key as this request.
		ProcessManager.getInstance().addProcess(this, req, this);

		mLoginNum=data.getPhone();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen, including to open ConfigInfoActivity, restarts the logo tap count.
		logoTapCount=0;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (mLogin == v) {
			if (checkLoginParam()) {
				// A login the user starts clears any callback left by registration, so success
				// opens the home screen.
				mCallBack = null;
				loginReq(mLoginAccount.getMobileNo(), mLoginPassword.getEditableText().toString().trim());
			}
		} else if (v == mForgetPassword) {
			startActivity(new Intent(this, ForgetActivity.class));
		} else if (v == mRegister) {
			startActivity(new Intent(this, RegisterActivity.class));
		} else if (v == imageViewLogo) {
			logoTapCount++;
			// Because the test is >= rather than ==, a tap after the tenth opens the config screen
			// again unless a pause has reset the count.
			if (logoTapCount >= 10) {
				startActivity(new Intent(this, ConfigInfoActivity.class));
			}
		}
	}

	private boolean checkLoginParam() {
		boolean result = false;
		if (!ValidateUtils.checkMblNo(mLoginAccount.getMobileNo())) {
			showToastText("登录手机号错误，重新填写");
		} else {
			// checkPass returns 0 when the password passes; otherwise it returns a string resource
			// id for the message.
			int resultCode = ValidateUtils.checkPass(mLoginPassword.getText().toString());
			if (resultCode != 0) {
				// The easy-password result is still accepted here, so only the other failures
				// block login.
				if (R.string.vallalor_err_pass_easy_query_error == resultCode) {
					result = true;
				} else {
					showToastText(getString(resultCode));
				}
			} else {
				result = true;
			}
		}
		return result;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Cleared so that RegisterActivity does not drive a destroyed activity.
        instance = null;
    }
}
