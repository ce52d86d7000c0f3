/*
 * Registers an account across two screens, each an instance of this activity chosen by the
 * MODE_STEP extra. Step one checks the phone number and sends an SMS code, with a 60-second
 * countdown on the send button. Once the server confirms the code, step one opens step two with
 * the phone number. Step two validates two password fields, sends the registration request, and
 * then logs the new user in through LoginActivity.instance. The login callback opens the
 * information auth screen when Continue was used and home when Confirm was used. Server replies
 * arrive in callBack by request key, and successes are passed to call through the handler.
 */
package com.selvador.doctor.login;

import android.content.Intent;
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
import com.selvador.doctor.common.share.WebActivity;
import com.selvador.doctor.common.utils.UserUtil;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.home.HomeActivity;
import com.selvador.doctor.login.auth.InformationAuthActivity;
import com.selvador.doctor.login.bean.req.GetCodeReqData;
import com.selvador.doctor.login.bean.req.RegisterReqData;
import com.selvador.doctor.login.bean.req.VerifyCodeReqData;
import com.selvador.doctor.login.ui.PasswordEditText;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements TextWatcher {
	
	public static final int MODE_STEP1 = 1;// 注册步骤1

	public static final int MODE_STEP2 = 2;// 注册步骤2

	/**
	 * Each id takes the next value of the shared CommonConstants counter, so the three ids differ.
	 */
	private static final int REQ_FOR_REGISTER = CommonConstants.FIRST_VAL++;

	private static final int REQ_FOR_SEND = CommonConstants.FIRST_VAL++;

	private static final int REQ_FOR_CONFRIRM = CommonConstants.FIRST_VAL++;

	/** 手机号 **/
	@ViewInject(R.id.et_register_tell)
	private MobileEditText mRegisterTell;

	/** 验证码 **/
	@ViewInject(R.id.et_register_code)
	private EditText mRegisterCode;

	/** 发送验证码 **/
	@ViewInject(R.id.btn_code)
	private Button mSendCode;

	@ViewInject(R.id.btn_register_next)
	private Button mRegisterNext;

	/** 密码1 **/
	@ViewInject(R.id.et_register_password)
	private PasswordEditText mPassword1;

	/** 密码2 **/
	@ViewInject(R.id.et_register_password2)
	private PasswordEditText mPassword2;

	/** 继续 **/
	@ViewInject(R.id.register_continue)
	private Button mContinue;

	/** 确定 **/
	@ViewInject(R.id.register_confirm)
	private Button mConfirm;

	@ViewInject(R.id.layout_register_step1)
	private RelativeLayout mRegisterStep1;

	@ViewInject(R.id.layout_register_step2)
	private RelativeLayout mRegisterStep2;

	@ViewInject(R.id.tv_register_protocol)
	private TextView tv_register_protocol;

	/**
	 * Selects the layout that showLayout displays; it comes from the MODE_STEP extra and defaults
	 * to step one.
	 */
	private int mode_step = MODE_STEP1;// 默认第一步

	/**
	 * Phone number handed over from step one. It is null on a step-one screen and is sent with
	 * both the registration and the follow-up login.
	 */
	private String mobileNum;// 手机号

	/**
	 * Seconds left on the send-code countdown. It is static, so every instance of this activity
	 * shares it, including the step-two screen.
	 */
	private static int time = 60;

	/**
	 * Stops the countdown thread when true. Like time it is static, so any instance that sets it
	 * affects a running countdown.
	 */
	private static boolean isNetExit = false;

	/**
	 * True when Continue started the registration; the login callback then opens the information
	 * auth screen instead of home.
	 */
	private boolean isNext = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mode_step = intent.getIntExtra("MODE_STEP", MODE_STEP1);
		mobileNum = intent.getStringExtra("MOBILE_NUM");
		showLayout();
	}

	/**
	 * 显示页面内容
	 */
	private void showLayout() {
		if (mode_step == MODE_STEP1) {
			setTitle("手机注册");
			mRegisterStep1.setVisibility(View.VISIBLE);
			mRegisterStep2.setVisibility(View.GONE);
		} else if (mode_step == MODE_STEP2) {
			setTitle("设置6至16位登录密码");
			mRegisterStep1.setVisibility(View.GONE);
			mRegisterStep2.setVisibility(View.VISIBLE);
		}
		// Watchers are attached to all four fields whatever the step; afterTextChanged finds out
		// which field changed by comparing Editables.
		mRegisterTell.addTextChangedListener(this);
		mRegisterCode.addTextChangedListener(this);
		// 输入密码
		mPassword1.addTextChangedListener(this);
		mPassword2.addTextChangedListener(this);
		mPassword1.setIconResource(R.drawable.login_icon_password_01);
		mPassword1.setPasswordImage(R.drawable.login_icon_display2, R.drawable.login_icon_display);
		
		mPassword2.setIconResource(R.drawable.login_icon_password_01);
		mPassword2.setPasswordImage(R.drawable.login_icon_display2, R.drawable.login_icon_display);
		
	}

	/**
	 * 验证码获取请求 发送端：终端类型、手机号 验证端：发送标志、手机号、验证码 返回码：成功：返回成功信息 失败：““
	 */
	public void getCodeReq() {
		showProgressDialog(false, 0);
		GetCodeReqData data = new GetCodeReqData();
		data.setPhone(mRegisterTell.getMobileNo());
		data.setMode("checknouser");// checknouser,checkuser
		data.setType("d");
		BaseReq req = new BaseReq("verifycode/send", data);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	/**
	 * 验证码确认请求 发送端：手机号、验证码 验证端：手机号、验证码 返回码：成功：返回成功信息 失败：““
	 */
	public void verifyCodeReq() {
		showProgressDialog(false, 0);
		VerifyCodeReqData data = new VerifyCodeReqData();
		data.setPhone(mRegisterTell.getMobileNo());
		data.setCode(getTextFromEditText(mRegisterCode));
		BaseReq req = new BaseReq("verifycode/confirm", data);
		ProcessManager.getInstance().addProcess(this, req, this, false);
	}

	/**
	 * 手机号注册请求
	 */
	public void registerReq() {
		showProgressDialog(false, 0);
		RegisterReqData data = new RegisterReqData();
		// Uses the number handed over from step one, not the phone field on this screen.
		data.setPhone(mobileNum);
		data.setPasswd(getTextFromEditText(mPassword1));
		data.setType("d");// AppType.CUSTOMER=a , AppType.DOCTOR=d
		data.setTermTyp("ANDROID");// 终端类型 ANDROID IOS PC
		BaseReq req = new BaseReq("user/auth/register", data);
		ProcessManager.getInstance().addProcess(this, req, this, false);
	}

	@Override
	public void call(int id, Object... args) {
		if (id == REQ_FOR_REGISTER) {
            showToastText("注册成功");
            // The success toast shows before the login. The loading dialog stays up until the
            // login callback below closes it.
            if (LoginActivity.instance != null) {
                // Replaces any earlier callback on the live login screen, so its NIM login result
                // comes back here instead of opening home from LoginActivity.
                LoginActivity.instance.setCallBack(new ILoginCallBack() {
                    @Override
                    public void onSuccess() {
                        cancelLoadingDialog();
                        if (isNext) {
                            UserUtil.isformreg = true;
                            isNext = false;
                            Intent intent = new Intent(RegisterActivity.this, InformationAuthActivity.class);
                            intent.putExtra("IS_FROM_REGISTER", true);
                            startActivity(intent);
                            // On the Continue path it clears isNext, sets UserUtil.isformreg,
                            // starts the auth screen with IS_FROM_REGISTER, and then finishes this
                            // screen.
                            finish();
                        } else {
                            HomeActivity.start(RegisterActivity.this);
                        }
                    }

                    @Override
                    public void onFail() {
                        cancelLoadingDialog();
                        finish();
                    }
                });
                // Logs in with the same phone number and password that were just registered.
                LoginActivity.instance.loginReq(mobileNum, mPassword1.getText().toString());
            } else {
                // With no login screen to drive, registration ends by closing this screen.
                cancelLoadingDialog();
                finish();
            }
		} else if (id == REQ_FOR_SEND) {
			cancelLoadingDialog();
			showToastText("验证码下发成功");
		} else if (id == REQ_FOR_CONFRIRM) {
            cancelLoadingDialog();
            // A confirmed code moves the user on to step two.
            registerNext();
		}
	}

	@Override
	public void addAction() {
		addBackAction();
		mSendCode.setOnClickListener(this);
		mRegisterNext.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mContinue.setOnClickListener(this);
		tv_register_protocol.setOnClickListener(this);// 协议
	}

	@Override
	protected boolean callBack(BaseResp responseBean) {
		// A failed registration clears isNext and shows the server message; both branches do the
		// same thing.
		if (responseBean.getKey().equals("user/auth/register")) {
			if (responseBean.isOk()) {
				// 将注册结果处理放入handler中，避免网络回调阻塞处理
				runCallFunctionInHandler(REQ_FOR_REGISTER, responseBean);
            } else {
                if (!Utils.isEmpty(responseBean.getRspInf())) {
                    cancelLoadingDialog();
                    isNext = false;
                    showToastText(responseBean.getRspInf());
                } else {
                    isNext = false;
                    cancelLoadingDialog();
                    showToastText(responseBean.getRspInf());
                }
            }
		} else if (responseBean.getKey().equals("verifycode/send")) {
			if (responseBean.isOk()) {
				runCallFunctionInHandler(REQ_FOR_SEND, responseBean);
			}else{
				if (!Utils.isEmpty(responseBean.getRspInf())) {
					// A failed send stops the countdown, so the send button is restored.
					isNetExit = true;
					cancelLoadingDialog();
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
			}else{
				if(!Utils.isEmpty(responseBean.getRspInf())){
					cancelLoadingDialog();
					showToastText(responseBean.getRspInf());
				}else{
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
		if (v == mSendCode) {
			// The send button needs a non-empty phone number of at least 11 characters.
			if ("".equals(mRegisterTell.getMobileNo())) {
				showToastText("请输入手机号");
			} else if (mRegisterTell.getMobileNo().length() < 11) {
				showToastText("请输入正确的手机号");
			} else {
				sendCode();
			}
        } else if (v == mRegisterNext) {
            // Next also needs a non-empty code before that code is confirmed with the server.
            if ("".equals(mRegisterTell.getMobileNo())) {
                showToastText("请输入手机号");
            } else if (mRegisterTell.getMobileNo().length() < 11) {
                showToastText("请输入正确的手机号");
            } else if ("".equals(getTextFromEditText(mRegisterCode))) {
                showToastText("请输入短信验证码");
            } else {
                verifyCodeReq();
			}
		} else if (v == mConfirm) {
			registInfo();
		} else if (v == mContinue) {
			// Continue differs from Confirm only by setting isNext, which decides which screen
			// opens after login.
			isNext = true;
			registInfo();
		} else if (v == tv_register_protocol) {
			Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
			// Opens the agreement page in WebActivity, passing the page in the checkId extra with
			// isshow set to false.
			intent.putExtra("isshow", false);
			intent.putExtra("checkId", "http://app.example/share/APP/doctorAgreement.jsp");
			startActivity(intent);
		}
	}

	/**
	 * 发送
	 */
	private void sendCode() {
		// Starts the countdown before the request, so the button is already disabled while the
		// code is being sent.
		refreshCodeBtn();
		getCodeReq();
	}

	/**
	 * 填写注册信息
	 */
	private void registInfo() {
		if ("".equals(getTextFromEditText(mPassword1))) {
			showToastText("请输入密码");
		} else if ("".equals(getTextFromEditText(mPassword2))) {
			showToastText("请再次输入密码");
		} else if (!getTextFromEditText(mPassword1).equals(getTextFromEditText(mPassword2))) {
			showToastText("两次输入密码不一致");
		} else {
			// Unlike login, any non-zero checkPass result blocks registration. The result is a
			// string resource id and is shown as the message.
			int resultCode = ValidateUtils.checkPass(mPassword1.getText().toString());
			if (resultCode != 0) {
				showToastText(getString(resultCode));
			} else {
				registerReq();
			}
		}
	}

	/**
	 * 下一步
	 */
	private void registerNext() {
		// Step two is a new instance of this activity; step one stays open beneath it.
		Intent intent = new Intent(RegisterActivity.this, RegisterActivity.class);
		intent.putExtra("MODE_STEP", MODE_STEP2);
		intent.putExtra("MOBILE_NUM", mRegisterTell.getMobileNo());
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen clears the stop flag.
		isNetExit = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops a running countdown thread so that it no longer updates this screen's views.
		isNetExit = true;
	}

	private void refreshCodeBtn() {
		// Resets the shared countdown and the stop flag before disabling the button.
		time = 60;
		isNetExit = false;
		mSendCode.setEnabled(false);
		mSendCode.setBackgroundResource(R.drawable.btn_common_shape1_press);
		final int fontColor = mSendCode.getCurrentTextColor();
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Each pass posts the current count to the UI thread, sleeps one second and
				// decrements. Starting from 60, the labels read 60 down to 1, and the loop ends
				// when time reaches 0, about 60 seconds later.
				do {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mSendCode.setText("获取验证码" + "\n（" + time + "）");
							mSendCode.setTextColor(getResources().getColor(R.color.w4));
						}
					});

					// When the stop flag is set, the loop breaks at once without sleeping, and the
					// button is restored below.
					if (!isNetExit) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						time--;
					} else {
						break;
					}
				} while (time > 0);

				// Restores the plain label, the saved text color, the enabled state and the normal
				// background.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mSendCode.setText("获取验证码");
						mSendCode.setEnabled(true);
						mSendCode.setTextColor(fontColor);
						mSendCode.setBackgroundResource(R.drawable.btn_bg_common_blue_selector);
					}
				});
			}
		}.start();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s == mRegisterTell.getEditableText() || s == mRegisterCode.getEditableText()) {
			if (s == mRegisterTell.getEditableText()) {
				if (mRegisterTell.getMobileNo().length() == 11) {
					// The text equals the plain send label only when no countdown text is showing,
					// so typing an 11-digit number does not re-enable the button during a
					// countdown.
					if (mSendCode.getText().toString().equals("获取验证码")) {
						mSendCode.setEnabled(true);
						mSendCode.setTextColor(getResources().getColor(R.color.w4));
					}
				} else {
					mSendCode.setEnabled(false);
					mSendCode.setTextColor(getResources().getColor(R.color.w4));
				}
			}
			// Next is enabled only when the code is non-empty and the phone number has 11 digits.
			if (mRegisterCode.getText().toString().length() > 0 && mRegisterTell.getMobileNo().length() == 11) {
				mRegisterNext.setEnabled(true);
			} else {
				mRegisterNext.setEnabled(false);
			}
		} else if (s == mPassword1.getEditableText() || s == mPassword2.getEditableText()) {

			// Continue and Confirm both need text in both password fields; registInfo checks later
			// that the two fields match.
			if (mPassword1.getText().toString().length() > 0 && mPassword2.getText().toString().length() > 0) {
				mContinue.setEnabled(true);
				mConfirm.setEnabled(true);
			} else {
				mContinue.setEnabled(false);
				mConfirm.setEnabled(false);
			}
		}
	}

}
