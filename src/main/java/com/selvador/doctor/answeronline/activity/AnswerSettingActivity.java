/*
 * Lets the user block or resume push notifications of new questions through a switch. The switch
 * state comes from JPush's own stopped flag, not from a field of this class. addAction sets the
 * switch from that flag before attaching the listener, so the initial setCheck runs with no
 * listener of this activity in place.
 */
package com.selvador.doctor.answeronline.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.R;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.common.view.SwitchButton;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_answer_setting)
public class AnswerSettingActivity extends BaseActivity {

	private boolean isopen = false;

	@ViewInject(R.id.iv_switch)
	private SwitchButton iv_switch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("在线答疑设置");
	}

	@Override
	public void call(int reqId, Object... obj) {

	}

	@Override
	public void addAction() {
		addBackAction();
		// Checked means pushes are stopped, which matches the listener below, where a checked
		// state calls stopPush.
		iv_switch.setCheck(JPushInterface.isPushStopped(getApplicationContext()));

		iv_switch.setOnChangedListener(new SwitchButton.OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				if (checkState) {
					// Stopping or resuming goes through the application context, so the setting
					// outlives this screen.
					JPushInterface.stopPush(getApplicationContext());
					showToastText("屏蔽设置已开，您将不在收到问题推送");
				} else {
					JPushInterface.resumePush(getApplicationContext());
					showToastText("屏蔽设置已关，您将收到新问题推送");
				}
			}
		});
	}

	@Override
	protected boolean callBack(BaseResp responseBean) {

		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A tap on iv_clean opens a confirm dialog; both of its buttons only log and dismiss the
		// dialog.
		switch (v.getId()) {
		case R.id.iv_clean:
			// 清空确认提示框
			ToastUtils.askToast(this, "您确定要清空该消息？",
					new ToastUtils.ToalstListener() {
						@Override
						public void clickLeft(AlertDialog alertDialog) {
							Log.d("tag", "点击左边");
							alertDialog.cancel();
						}

						@Override
						public void clickRight(AlertDialog alertDialog) {
							Log.d("tag", "点击右边");
							alertDialog.cancel();
						}
					});
			break;
		}

	}
}
