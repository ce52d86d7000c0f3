/*
 * Shows a patient's profile to the doctor, by the patient's NIM account. It offers an
 * add-as-friend button, a chat button, an editable remark, and rows that lead to check reports and
 * treatment projects. onCreate reads the account, findViews wires the list adapter, and
 * getUserInfo sends four server requests at once. callBack routes each reply by key to call
 * through the handler, and call stores that piece, then redraws the friend state and record rows
 * from everything stored so far, so replies may arrive in any order. Friend status and remark
 * alias come from the NIM friend service and user cache, not from the server.
 */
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

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.vallalor.common.utils.Utils;
import com.selvador.doctor.R;
import com.selvador.doctor.common.config.preference.Preferences;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.utils.UIUtils;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.contact.activity.req.PatientReqData;
import com.selvador.doctor.contact.activity.resp.PatientCheckListResp;
import com.selvador.doctor.contact.activity.resp.PatientProjectListResp;
import com.selvador.doctor.contact.activity.resp.PatientResp;
import com.selvador.doctor.contact.adapter.UserHealthListAdapter;
import com.selvador.doctor.contact.model.UserHealthRecord;
import com.selvador.doctor.contact.viewholder.UserHealthListViewHolder;
import com.selvador.doctor.session.SessionHelper;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 患者资料（按患者云信账号打开）：头像与姓名、加为患者或发起聊天、备注、健康档案入口
 */
@ContentView(R.layout.activity_contact_userinfo)
public class FriendInfoActivity extends BaseActivity implements TAdapterDelegate {
	/**
	 * Five ids from the shared counter, one per kind of result call handles: profile, project
	 * list, check list, privacy check and add-friend result.
	 */
	private static final int REQ_FOR_PATIENT = CommonConstants.FIRST_VAL++;
	private static final int REQ_FOR_PATIENTP = CommonConstants.FIRST_VAL++;
	private static final int REQ_FOR_PATIENTC = CommonConstants.FIRST_VAL++;
	private static final int REQ_FOR_ALLOW = CommonConstants.FIRST_VAL++;
	private static final int REQ_FOR_FRIEND = CommonConstants.FIRST_VAL++;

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
	/**
	 * Rows behind the adapter; showRecords clears and rebuilds this list on every call.
	 */
	private List<UserHealthRecord> data = new ArrayList<>();
	private String account;
	private PatientResp.DataBean patient;
	/**
	 * Stay null until their list reply succeeds; a null count hides its row.
	 */
	private Integer checkCount, projectCount;
	/**
	 * Null when the privacy check passed or has not answered yet; otherwise the server's message,
	 * which replaces all record rows.
	 */
	private String denied;


	public static final void start(Context context, String account) {

		Intent intent = new Intent();
		intent.setClass(context, FriendInfoActivity.class);
		intent.putExtra("account", account);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The patient's NIM account, used by every request, the friend checks, the remark update
		// and the chat.
		account = getIntent().getStringExtra("account");
		setTitle(R.string.home_add_str);
		findViews();
		getUserInfo();
	}

	/**
	 * 检查报告、诊疗项目两行分别打开对应列表
	 */
	private UserHealthListAdapter.ViewHolderEventListener viewHolderEventListener = new UserHealthListAdapter.ViewHolderEventListener() {
		@Override
		public void onItemClick(UserHealthRecord record) {
			// check opens the check-report list and project opens the project list; any other
			// type, such as the deny row, matches neither and the click does nothing. The record's
			// id goes along as the accid extra.
			Class<?> list = "check".equals(record.getType()) ? PatientCheckListActivity.class
					: "project".equals(record.getType()) ? PatientPListActivity.class : null;
			if (list != null) {
				startActivity(new Intent(FriendInfoActivity.this, list).putExtra("accid", record.getId()));
			}
		}
	};

	@Override
	public void call(int id, Object... args) {
		if (REQ_FOR_PATIENT == id) {
			// The profile name replaces the cached NIM name set in findViews; the avatar loads
			// only for a non-empty URL, otherwise the layout's image stays.
			patient = ((PatientResp) args[0]).getData();
			mTvItemName.setText(patient.getFullname());
			mTvItemMsg.setText(patient.getPhone());
			if (!Utils.isEmpty(patient.getDisplayImage())) {
				ImageLoader.getInstance().displayImage(patient.getDisplayImage(), mImgItemHead, UIUtils.optionshead);
			}
		} else if (REQ_FOR_PATIENTP == id) {
			// Only the list size is kept; for example, a project list of 3 entries gives the row
			// text 共3项.
			projectCount = ((List<?>) args[0]).size();
		} else if (REQ_FOR_PATIENTC == id) {
			checkCount = ((List<?>) args[0]).size();
		} else if (REQ_FOR_ALLOW == id) {
			BaseResp resp = (BaseResp) args[0];
			// An ok reply clears any earlier denial and a refused one keeps the server message; if
			// that message is null, denied stays null and the count rows still show.
			denied = resp.isOk() ? null : resp.getRspInf();
		} else if (REQ_FOR_FRIEND == id) {
			// args[0] is the NIM result code boxed as an Integer; 200 counts as success, and any
			// other code is shown after the failure text.
			showToastText((Integer) args[0] == 200 ? "添加成功" : "添加失败：" + args[0]);
		}
		// Both redraws run after every id, including the add-friend result, so the add button
		// hides as soon as the NIM service lists the patient as a friend.
		showFriendState();
		showRecords();
	}

	private void showFriendState() {
		// Button visibility follows the NIM friend list each time, not a stored flag.
		boolean isFriend = NIMClient.getService(FriendService.class).isMyFriend(account);
		mBtnAdd.setVisibility(isFriend ? View.GONE : View.VISIBLE);
		String alias = NimUserInfoCache.getInstance().getAlias(account);
		// A non-empty alias swaps the edit box for the label only while the edit box is showing;
		// once the label is up, later calls leave its text alone.
		if (!Utils.isEmpty(alias) && mEtRemark.getVisibility() == View.VISIBLE) {
			mEtRemark.setVisibility(View.GONE);
			mTvRemark.setVisibility(View.VISIBLE);
			mTvRemark.setText(alias);
		}
	}

	/**
	 * 未开放健康档案时只显示提示一行
	 */
	private void showRecords() {
		// Example: a project reply with 3 items arrives first, giving one row 诊疗项目 共3项. A check
		// reply with 2 items then makes the list 检查报告 共2份 followed by 诊疗项目 共3项, since the check
		// row is always added first. A refused privacy check replaces both with a single 健康档案 row
		// carrying the message.
		data.clear();
		if (denied != null) {
			data.add(new UserHealthRecord(null, "健康档案", denied, account, "deny"));
		} else {
			if (checkCount != null) data.add(new UserHealthRecord(null, "检查报告", "共" + checkCount + "份", account, "check"));
			if (projectCount != null) data.add(new UserHealthRecord(null, "诊疗项目", "共" + projectCount + "项", account, "project"));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 患者资料、诊疗项目、检查报告与隐私设置四个请求，各用自己的请求数据
	 */
	private void getUserInfo() {
		// The keys come from Service.AddrInerf and are the same ones callBack matches on.
		String[] keys = {Service.AddrInerf.PATIENT_DETAIL4DOCTOR.getAddr(), Service.AddrInerf.PATIENT_PROJECT_LIST.getAddr(),
				Service.AddrInerf.PATIENT_CHECK_LIST.getAddr(), Service.AddrInerf.PRIVACY_CHECK.getAddr()};
		for (String key : keys) {
			// A fresh request object per key, carrying the patient account as both accid and
			// patientAccid and the logged-in doctor's account from Preferences.
			PatientReqData prdata = new PatientReqData();
			prdata.setAccid(account);
			prdata.setPatientAccid(account);
			prdata.setDoctorAccid(Preferences.getUserAccount());
			ProcessManager.getInstance().addProcess(this, new BaseReq(key, prdata), this, true);
		}
	}

	@Override
	public int getViewTypeCount() {
		// One row layout for every position.
		return 1;
	}

	@Override
	public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
		return UserHealthListViewHolder.class;
	}

	@Override
	public boolean enabled(int position) {
		// Returns false for every position, so the list treats no row as enabled.
		return false;
	}

	@Override
	public void findViews() {

		mEtRemark.setDeleteImage(R.drawable.login_icon_close);
		// Shows the cached NIM display name at once; the profile reply replaces it later.
		mTvItemName.setText(NimUserInfoCache.getInstance().getUserDisplayName(account));

		// The adapter works on the data list itself, so showRecords only changes that list and
		// calls notifyDataSetChanged.
		adapter = new UserHealthListAdapter(this, data, this, viewHolderEventListener);
		mListViewHealth.setAdapter(adapter);
		// Sets the add button and remark state before any reply arrives.
		showFriendState();
	}

	@Override
	public void addAction() {

		addBackAction();
		mTvRemark.setOnClickListener(this);
		mBtnAdd.setOnClickListener(this);
		mBtnChat.setOnClickListener(this);
		mLayoutInfo.setOnClickListener(this);
		mEtRemark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's done action is handled and consumed; an empty remark just
				// shows a toast and stays in the edit box.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (TextUtils.isEmpty(mEtRemark.getText().toString())) {
						showToastText(getResources().getString(R.string.not_allow_empty));
					} else {
						mEtRemark.setVisibility(View.GONE);
						mTvRemark.setVisibility(View.VISIBLE);
						mTvRemark.setText(mEtRemark.getText().toString());
						// Saves the new remark as the friend's alias through the NIM friend
						// service; no result callback is attached here.
						Map<FriendFieldEnum, Object> fields = new HashMap<>();
						fields.put(FriendFieldEnum.ALIAS, mTvRemark.getText().toString());
						NIMClient.getService(FriendService.class).updateFriendFields(account, fields);
					}

					return true;
				}

				return false;
			}
		});
	}

	@Override
	protected boolean callBack(BaseResp responseBean) {
		String key = responseBean.getKey();
		// Profile, project and check replies are forwarded only when ok, so a failure leaves the
		// related field unchanged; the privacy reply is forwarded either way so call can read its
		// status.
		if (Service.AddrInerf.PATIENT_DETAIL4DOCTOR.getAddr().equals(key) && responseBean.isOk()) {
			runCallFunctionInHandler(REQ_FOR_PATIENT, responseBean);
		} else if (Service.AddrInerf.PATIENT_PROJECT_LIST.getAddr().equals(key) && responseBean.isOk()) {
			// These casts expect the reply for each key to be parsed into that response type.
			runCallFunctionInHandler(REQ_FOR_PATIENTP, ((PatientProjectListResp) responseBean).getData());
		} else if (Service.AddrInerf.PATIENT_CHECK_LIST.getAddr().equals(key) && responseBean.isOk()) {
			runCallFunctionInHandler(REQ_FOR_PATIENTC, ((PatientCheckListResp) responseBean).getData());
		} else if (Service.AddrInerf.PRIVACY_CHECK.getAddr().equals(key)) {
			runCallFunctionInHandler(REQ_FOR_ALLOW, responseBean);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (mTvRemark == v) {
			mTvRemark.setVisibility(View.GONE);
			mEtRemark.setVisibility(View.VISIBLE);
			// Tapping the remark label turns it back into an edit box, filled with the current
			// text.
			mEtRemark.setText(mTvRemark.getText());
		} else if (mBtnChat == v) {
			SessionHelper.startP2PSession(this, account);
		} else if (mLayoutInfo == v && patient != null) {
			UserPaiInfoActivity.startActivity(this, 1, patient, false);
		} else if (mBtnAdd == v) {
			// Adds the patient directly, with no verification step and an empty message; the
			// result code is posted to call, so the toast and button update happen there.
			NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, VerifyType.DIRECT_ADD, ""))
					.setCallback(new RequestCallbackWrapper<Void>() {
						@Override
						public void onResult(int code, Void result, Throwable exception) {
							runCallFunctionInHandler(REQ_FOR_FRIEND, code);
						}
					});
		}
	}
}
