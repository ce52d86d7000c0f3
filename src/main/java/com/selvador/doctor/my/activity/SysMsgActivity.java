/*
 * Shows the system-message screen. On creation it sets the title and calls
 * showNoSysDataProgressDialog(false, 0, 0). call and onClick are empty, and callBack always
 * returns false.
 */
package com.selvador.doctor.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.R;
import com.selvador.doctor.common.view.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_sys_msg)
public class SysMsgActivity extends BaseActivity {
	@ViewInject(R.id.lv_msg)
	private ListView lv_msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("系统消息");
		showNoSysDataProgressDialog(false, 0, 0);
	}
	private void initView() {
		List<String> list=new ArrayList<>();
		// Prefixing "0" to each index 0–4 builds "00" through "04" in a list local to this method.
		for (int i = 0; i < 5; i++) {
			list.add("0"+i);
		}
	}
	@Override
	public void call(int id, Object... args) {

	}

	@Override
	public void addAction() {
		addBackAction();
	}

	@Override
	protected boolean callBack(BaseResp responseBean) {
		return false;
	}

	@Override
	public void onClick(View v) {
		
	}

}
