/*
 * Shows the contact user-info layout under the add-contact title, with its views injected but no
 * data loaded. Its request, callback and click hooks are empty, so nothing on the screen reacts or
 * changes.
 */
package com.selvador.doctor.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.R;
import com.selvador.doctor.common.view.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_contact_userinfo)
public class FiendInfoActivity extends BaseActivity {
	@ViewInject(R.id.layout_contact_add)
	private LinearLayout mLayoutAdd;

	@ViewInject(R.id.layout_contact_userfinfo)
	private FrameLayout mLayoutInfo;
	@ViewInject(R.id.img_contact_userinfo_item_head)
	private ImageView mImgItemHead;
	@ViewInject(R.id.tv_contact_userinfo_item_name)
	private TextView mTvItemName;
	@ViewInject(R.id.tv_contact_userinfo_item_msg)
	private TextView mTvItemMsg;
	@ViewInject(R.id.img_contact_userinfo_item_right)
	private ImageView mImgItemRight;

	@ViewInject(R.id.btn_contact_add)
	private Button mBtnAdd;
	@ViewInject(R.id.btn_contact_chat)
	private Button mBtnChat;

	/**
	 * Starts the screen without any extras, unlike FriendInfoActivity, which carries an account.
	 */
	public static final void start(Context context) {

		Intent intent = new Intent();
		intent.setClass(context, FiendInfoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.home_add_str);
		// findViews is not overridden here, so the base class version runs.
		findViews();
	}

	@Override
	public void call(int id, Object... args) {

	}

	@Override
	public void addAction() {

	}

	@Override
	protected boolean callBack(BaseResp responseBean) {
		return false;
	}

	@Override
	public void onClick(View v) {
	}
}
