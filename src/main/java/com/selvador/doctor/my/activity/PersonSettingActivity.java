/*
 * Shows the settings screen: a busy-mode switch, password change, logout and a version check. The
 * switch state persists in the "userinfo" preferences under "isreceive" and turns NetEase IM
 * notifications off or on. Logout asks for confirmation, then queues a LOGIN_OUT request, clears
 * local login and finishes. callBack routes a successful reply to call, which shows a toast. The
 * version check goes through HomeActivity, which reports back via updateInfo. That can lead to an
 * update dialog and a download whose progress is watched by a DownloadObserver on the downloads
 * provider.
 */
package com.selvador.doctor.my.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.bean.vo.EventExit;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.selvador.doctor.R;
import com.selvador.doctor.common.service.DownLoadService;
import com.selvador.doctor.common.service.DownloadObserver;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.update.CheckVersionRespData;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.common.view.SwitchButton;
import com.selvador.doctor.home.HomeActivity;
import com.selvador.doctor.login.ForgetActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nimlib.sdk.NIMClient;

import org.greenrobot.eventbus.EventBus;

@ContentView(R.layout.activity_my_setting)
public class PersonSettingActivity extends BaseActivity implements HomeActivity.GetInfoListener {
	private final static int REQ_FOR_LOGINOUT = CommonConstants.FIRST_VAL++;
	@ViewInject(R.id.iv_switch_beasy)
	private SwitchButton iv_switch_beasy;

	private boolean isreceive;
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("设置");
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Only the switch is restored here. The notification setting changes only when the user
		// flips the switch.
		isreceive = sp.getBoolean("isreceive", false);
		iv_switch_beasy.setCheck(isreceive);
		iv_switch_beasy.setOnChangedListener(new SwitchButton.OnChangedListener() {
			
			@Override
			public void OnChanged(View v, boolean checkState) {
				SharedPreferences.Editor editor=sp.edit();
				// Checked means busy: notifications are muted and a hint is shown. Either way the
				// new state is written and committed synchronously.
				if (checkState) {
	                NIMClient.toggleNotification(false);
					showToastText("您开启忙碌模式后，仍然接收消息，但不会再有提醒和推送");
					editor.putBoolean("isreceive", checkState);
				}else{
	                NIMClient.toggleNotification(true);
					editor.putBoolean("isreceive", checkState);
				}
				editor.commit();
			}
		});
	}

	@Override
	public void call(int id, Object... args) {
		// The loading dialog is dismissed for any id, but only the logout id shows a toast.
		cancelLoadingDialog();
		if (REQ_FOR_LOGINOUT == id) {
			showToastText("已退出当前账号");
		}
	}

	@Override
	public void addAction() {
		addBackAction();
	}

	@Override
	protected boolean callBack(BaseResp responseBean) {
		cancelLoadingDialog();
		
		if (responseBean.getKey().equals(Service.AddrInerf.LOGIN_OUT.getAddr())
				&& responseBean.isOk()) {
			runCallFunctionInHandler(REQ_FOR_LOGINOUT, responseBean);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.fl_set_modify_password:
			// Password change reuses ForgetActivity, switched into modify mode by the
			// IS_MODIFY_PASSWORD extra.
			Intent intent = new Intent(this, ForgetActivity.class);
			intent.putExtra("IS_MODIFY_PASSWORD", true);
			startActivity(intent);
			break;
		case R.id.tv_exit:
			ToastUtils.askToast(this, "您将退出当前账号？",
					new ToastUtils.ToalstListener() {

						@Override
						public void clickLeft(AlertDialog alertDialog) {
							alertDialog.cancel();
						}

						@Override
						public void clickRight(AlertDialog alertDialog) {
							// The right button confirms logout and the left one only dismisses.
							logout();
							alertDialog.cancel();
						}
					});
			break;
		case R.id.fl_set_update:
			// The progress dialog opened here is dismissed in updateInfo when HomeActivity reports
			// back through GetInfoListener.
			showProgressDialog(false, 0);
			// 当前版本更新
			HomeActivity.getInstance().checkVersionForSetting(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void updateInfo(CheckVersionRespData data) {
		cancelLoadingDialog();
		// Null data or a null payload means no newer version, so the user is told the app is
		// current.
		if (data != null && data.getData() != null) {
			showVersionDialog(data);
		} else {
			ToastUtils.askToastSingle(this, "您使用的已经是最新版本");

		}
	}

	private void exitPost() {
		showProgressDialog(false, 0);
		BaseReq req = new BaseReq(Service.AddrInerf.LOGIN_OUT.getAddr());
		ProcessManager.getInstance().addProcess(this, req, this, true);
	}

	private void logout() {
		// The server logout is queued first, then the local session is cleared through logOut and
		// HomeActivity.logout, and the screen closes.
		exitPost();
		logOut(this);
		HomeActivity.logout(this,false);
		finish();
	}

	/**
	 * 显示新版本信息对话框
	 * 
	 * @param resp
	 */
	private void showVersionDialog(final CheckVersionRespData resp) {
		// Update info is shown only when isShowing() is true and the payload exists.
		if (isShowing() && resp.getData() != null) {
			String title = getString(R.string.jyq_update);
			String msg = resp.getData().getDescription();

			// 用户有选择权
			if (!resp.getData().isIsForce()) {
				// Optional update: the left button dismisses. The right one starts the download
				// and watches it with a cancel button allowed.
				ToastUtils.askToast(this, title, msg, new ToastUtils.ToalstListener() {

					@Override
					public void clickLeft(AlertDialog alertDialog) {
						alertDialog.cancel();
						
					}

					@Override
					public void clickRight(AlertDialog alertDialog) {
						alertDialog.cancel();
						DownLoadService mDownLoadService = new DownLoadService(PersonSettingActivity.this,
								PersonSettingActivity.this
										.getResources()
										.getString(
												R.string.jyq_err_version_title),
								resp.getData().getDownloadUrl());
						showDownloadDialog(mDownLoadService.getDownloadId(),
								true);
					}
				});
			}

			// 用户无选择权
			else if (resp.getData().isIsForce()) {
				// Forced update: declining posts EventExit on the default EventBus to close the
				// app. Accepting downloads with the cancel button disabled.
				ToastUtils.askToast(this, title, msg, new ToastUtils.ToalstListener() {

					@Override
					public void clickLeft(AlertDialog alertDialog) {
						alertDialog.cancel();
						// 关闭应用
						EventBus.getDefault().post(new EventExit());
					}

					@Override
					public void clickRight(AlertDialog alertDialog) {
						alertDialog.cancel();
						// DownLoadService is given the error-title string and the download URL;
						// its download id is what the observer tracks.
						DownLoadService mDownLoadService = new DownLoadService(PersonSettingActivity.this,
								PersonSettingActivity.this
										.getResources()
										.getString(
												R.string.jyq_err_version_title),
								resp.getData().getDownloadUrl());
						showDownloadDialog(mDownLoadService.getDownloadId(),
								false);
					}
				});
			}

			else {
				ToastUtils.askToastSingle(this, title, msg,
						new ToastUtils.ToalstSingleListener() {
							@Override
							public void clickSure(AlertDialog alertDialog) {
								alertDialog.cancel();
								finish();
							}
						});
			}
		}
	}

	/**
	 * 显示更新进度对话框
	 */
	public void showDownloadDialog(long downloadId, final boolean cancelBtn) {
		// 监听下载情况
		getContentResolver().registerContentObserver(
				Uri.parse("content://downloads/"), true,
				new DownloadObserver(this.handler, this, downloadId, cancelBtn));

	}
}
