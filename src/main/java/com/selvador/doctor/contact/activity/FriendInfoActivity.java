package com.selvador.doctor.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.R;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.contact.adapter.UserHealthListAdapter;
import com.selvador.doctor.contact.model.UserHealthRecord;
import com.selvador.doctor.contact.viewholder.UserHealthListViewHolder;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.ui.widget.ClearableEditTextWithIcon;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_contact_userinfo)
public class FriendInfoActivity extends BaseActivity implements TAdapterDelegate {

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
	@ViewInject(R.id.et_contact_userinfo_remark)
	private ClearableEditTextWithIcon mEtRemark;
	@ViewInject(R.id.tv_contact_userinfo_remark)
	private TextView mTvRemark;
	@ViewInject(R.id.tv_contact_userinfo_group)
	private TextView mTvGroup;

	@ViewInject(R.id.listview_contact_health)
	private ListView mListViewHealth;
	private ListView listView;
	private UserHealthListAdapter adapter;
	private List<UserHealthRecord> data = new ArrayList<>();


	public static final void start(Context context) {

		Intent intent = new Intent();
		intent.setClass(context, FriendInfoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.home_add_str);
		findViews();
		addAction();
	}

	/**
	 * Each item click appends one record to the data list and refreshes the adapter, so the list
	 * grows by one row per click.
	 */
	private UserHealthListAdapter.ViewHolderEventListener viewHolderEventListener = new UserHealthListAdapter.ViewHolderEventListener() {
		@Override
		public void onItemClick(UserHealthRecord user) {
			System.out.println("user :" + user.toString());
			data.add(new UserHealthRecord("testUrl3", "testname3", "testMsg3", "teseId3", "testType2"));
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void call(int id, Object... args) {

	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
		return UserHealthListViewHolder.class;
	}

	/**
	 * Returns false for every position, so no row reports as enabled.
	 */
	@Override
	public boolean enabled(int position) {
		return false;
	}

	@Override
	public void findViews() {

		mEtRemark.setDeleteImage(R.drawable.login_icon_close);

		data.add(new UserHealthRecord("testUrl", "testname", "testMsg", "teseId", "testType"));
		data.add(new UserHealthRecord("testUrl2", "testname2", "testMsg2", "teseId2", "testType2"));
		// The activity is passed both as the context and as the adapter delegate.
		adapter = new UserHealthListAdapter(this, data, this, viewHolderEventListener);
		mListViewHealth.setAdapter(adapter);
	}

	@Override
	public void addAction() {

		addBackAction();
		mTvRemark.setOnClickListener(this);
		// Done with an empty remark keeps the editor open and shows a toast. Otherwise the text
		// moves into the remark label, which replaces the editor. Done always returns true so the
		// key is consumed; other actions return false.
		mEtRemark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (TextUtils.isEmpty(mEtRemark.getText().toString())) {
						showToastText(getResources().getString(R.string.not_allow_empty));
					} else {
						mEtRemark.setVisibility(View.GONE);
						mTvRemark.setVisibility(View.VISIBLE);
						mTvRemark.setText(mEtRemark.getText().toString());
					}

					return true;
				}

				return false;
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
		// Tapping the label swaps back to the editor, prefilled with the current remark.
		if (mTvRemark == v) {
			mTvRemark.setVisibility(View.GONE);
			mEtRemark.setVisibility(View.VISIBLE);
			mEtRemark.setText(mTvRemark.getText());
		}
	}
}
