/*
 * Lets a doctor look up a patient by phone number, and shows the doctor's own card with a QR code
 * to share. A search starts from the button or the keyboard's search key. It goes through doSearch
 * and addDoctorReq to a patient/info/find request. callBack checks the reply and hands it to call
 * through the handler, and call passes the found account to query. query looks the account up
 * through the NIM user cache's remote fetch and opens FriendInfoActivity when the account exists.
 * The card is filled from DoctorMyFragment's static data, and codeben collects the same values as
 * JSON for the share link.
 */
package com.selvador.doctor.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.vallalor.common.utils.Utils;
import com.selvador.doctor.R;
import com.selvador.doctor.common.app.DemoCache;
import com.selvador.doctor.common.bean.CodeBean;
import com.selvador.doctor.common.config.preference.Preferences;
import com.selvador.doctor.common.utils.CodeJsonUtil;
import com.selvador.doctor.common.utils.SystemUtil;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.utils.UIUtils;
import com.selvador.doctor.common.utils.UserUtil;
import com.selvador.doctor.common.view.ActionView;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.contact.AddPatientReqData;
import com.selvador.doctor.contact.AddPatientResp;
import com.selvador.doctor.login.auth.InformationAuthActivity;
import com.selvador.doctor.my.DoctorMyFragment;
import com.selvador.doctor.my.activity.AuthResultActivity;
import com.selvador.doctor.my.bean.UserInfo;
import com.selvador.doctor.qrcode.decoding.EncodeTask;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

@ContentView(R.layout.activity_contact_add)
public class AddFriendActivity extends BaseActivity {
	/**
	 * Read once in findViews; when false, the search box and share button are hidden and the
	 * certify layout is shown instead.
	 */
	private Boolean isCertified = true;//是否认证
	/**
	 * Each class that takes an id this way post-increments the shared counter once during class
	 * initialization, so request ids differ across activities; the actual number depends on which
	 * classes load first.
	 */
	private static final int REQ_FOR_PATIENT_FIND = CommonConstants.FIRST_VAL++;//查询患者信息
	@ViewInject(R.id.et_contact_search)
	private ClearableEditTextWithIcon mEtSearch;
	@ViewInject(R.id.img_contact_dochead)
	private RoundedImageView mImgHead;
	@ViewInject(R.id.btn_contact_search)
	private Button mBtnSearch;
	@ViewInject(R.id.btn_contact_certify)
	private Button mBtnCertify;
	@ViewInject(R.id.tv_contact_docname)
	private TextView mTvDocName;
	@ViewInject(R.id.tv_contact_docloc)
	private TextView mTvDocLoc;
	@ViewInject(R.id.tv_contact_doctitle)
	private TextView mTvDocTitle;
	@ViewInject(R.id.tv_contact_docdepartment)
	private TextView mTvDocDepartment;
	@ViewInject(R.id.img_contact_docqrcode)
	private ImageView mImgDocQR;
	@ViewInject(R.id.viewAction)
	private ActionView mBtnShare;

	@ViewInject(R.id.layout_contact_certify)
	private LinearLayout mLayoutCertify;
	@ViewInject(R.id.layout_contact_search)
	private LinearLayout mLayoutSearch;

	//二维码内容元素
	private CodeBean codeben = new CodeBean();


	/**
	 * Opens the screen with no extras; everything it shows comes from stored preferences and
	 * DoctorMyFragment's static fields.
	 */
	public static final void start(Context context) {

		Intent intent = new Intent();
		intent.setClass(context, AddFriendActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.home_add_str);

		findViews();
	}

	@Override
	public void call(int id, Object... args) {
		// Reached only through the handler after callBack sees an ok reply; args[0] is that reply,
		// cast to AddPatientResp, and its accid goes to the NIM lookup.
		if (id == REQ_FOR_PATIENT_FIND) {
			AddPatientResp resp = (AddPatientResp) args[0];
			query(resp.getData().getAccid());
		}
	}

	public void addDoctorReq() {

		// The dialog shown here is dismissed in callBack when the matching reply arrives, whether
		// or not it succeeded.
		showProgressDialog(false, 0);
		AddPatientReqData data = new AddPatientReqData();
		// The typed text is sent as the phone number with user type m, under the patient/info/find
		// key that callBack matches on.
		data.setPhone(mEtSearch.getText().toString());
		data.setUserType("m");
		BaseReq req = new BaseReq("patient/info/find", data);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	@Override
	public void addAction() {

		addBackAction();
		mBtnCertify.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action triggers a search and is consumed; any other
				// action returns false so default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
					return true;
				}

				return false;
			}
		});
	}

	@Override
	protected boolean callBack(BaseResp responseBean) {

		// Only replies under the patient/info/find key are handled; on failure the server's
		// message is shown, or a generic search-failed text when that message is empty.
		if (responseBean.getKey().equals("patient/info/find")) {
			cancelLoadingDialog();
			if (responseBean.isOk()) {
				// Hands the reply to call through the handler, keyed by REQ_FOR_PATIENT_FIND.
				runCallFunctionInHandler(REQ_FOR_PATIENT_FIND, responseBean);
			} else {
				if (!Utils.isEmpty(responseBean.getRspInf())) {
					showToastText(responseBean.getRspInf());
				} else {
					showToastText("搜索失败");
				}
			}
		}
		return false;
	}

	@Override
	public void findViews() {

		mEtSearch.setDeleteImage(R.drawable.login_icon_close);
		mEtSearch.setIconResource(R.drawable.public_icon_search);
		mBtnShare.updateView(2, "", getResources().getDrawable(R.drawable.public_icon_share));

		if (!isCertified) {
			mEtSearch.setVisibility(View.GONE);
			mBtnShare.setVisibility(View.GONE);
			mLayoutCertify.setVisibility(View.VISIBLE);
		}

		UserInfo mUserInfo = UserUtil.getUserInfo(this);
		// The card is filled only when DoctorMyFragment has loaded data and its auth status is
		// exactly success; otherwise the labels keep their layout defaults.
		if (DoctorMyFragment.data != null && "success".equals(DoctorMyFragment.authStatus)) {
			updateDocInfo(mUserInfo);
		}
		// The stored input number is encoded into the QR image at the x500 by y500 dimension size
		// and is also kept in codeben, so the shared card carries the same text as the on-screen
		// code.
		if (!Utils.isEmpty(Preferences.getUserInputnum())) {
			EncodeTask mEncodeTask = new EncodeTask(mImgDocQR, getResources().getDimensionPixelSize(R.dimen.x500), getResources().getDimensionPixelSize(R.dimen.y500));
			mEncodeTask.execute(new String[]{Preferences.getUserInputnum()});

			codeben.setQrcode(Preferences.getUserInputnum());
		}
	}

	/**
	 * Needs DoctorMyFragment.data to be non-null, which findViews checks first; each value shown
	 * is also copied into codeben. The on-screen name comes from the raw info, while codeben's
	 * name comes from the stored user info.
	 */
	private void updateDocInfo(UserInfo mUserInfo) {
		mLayoutCertify.setVisibility(View.GONE);
		mLayoutSearch.setVisibility(View.VISIBLE);
		mBtnShare.setVisibility(View.VISIBLE);

		codeben.setDoctorName(mUserInfo.getFullname());
		mTvDocName.setText(DoctorMyFragment.data.getRawInfo().getFullname());
		mTvDocLoc.setText(DoctorMyFragment.data.getAuditInfo().getSiteName());

		codeben.setWorkUnits(DoctorMyFragment.data.getAuditInfo().getSiteName());
		ImageLoader.getInstance().displayImage(DoctorMyFragment.data.getRawInfo().getDisplayImage(),
				mImgHead, UIUtils.optionshead);
		codeben.setDoctorPortrait(DoctorMyFragment.data.getRawInfo().getDisplayImage());

		// Title and role codes are turned into display names through CodeJsonUtil, once for the
		// label and once again for codeben.
		mTvDocTitle.setText(CodeJsonUtil.getTitleName(this, DoctorMyFragment.data.getAuditInfo().getTitleCode()));
		codeben.setDoctorPost(CodeJsonUtil.getTitleName(this, DoctorMyFragment.data.getAuditInfo().getTitleCode()));

		mTvDocDepartment.setText(CodeJsonUtil.getRoleName(this, DoctorMyFragment.data.getAuditInfo().getRoleCode()));
		codeben.setCertificationRole(CodeJsonUtil.getRoleName(this, DoctorMyFragment.data.getAuditInfo().getRoleCode()));

		codeben.setIntroduction(mUserInfo.getSummary());
	}

	/**
	 * 网易云用户查询
	 *
	 * @param account 云信账号
	 */
	private void query(String account) {

		// An empty accid gets the same user-not-exist dialog as a null NIM user, and no remote
		// lookup is made.
		if (TextUtils.isEmpty(account)) {
			ToastUtils.askToastSingle(this, getString(R.string.user_not_exsit), getString(R.string.user_tips), null);
		} else {
			showProgressDialog(true, 0);
			NimUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallback<NimUserInfo>() {
				@Override
				public void onSuccess(NimUserInfo user) {
					cancelLoadingDialog();
					// A successful lookup that returns no user is treated like a missing account.
					if (user == null) {
						ToastUtils.askToastSingle(AddFriendActivity.this, getString(R.string.user_not_exsit), getString(R.string.user_tips), null);
					} else {
						FriendInfoActivity.start(AddFriendActivity.this, account);
					}

				}

				@Override
				public void onFailed(int code) {
					cancelLoadingDialog();
					// Code 408, a timeout code, is reported as a network problem; any other code
					// is shown raw in the toast.
					if (code == 408) {
						Toast.makeText(AddFriendActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(AddFriendActivity.this, "on failed:" + code, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onException(Throwable exception) {
					cancelLoadingDialog();
					Toast.makeText(AddFriendActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
				}
			});
			cancelLoadingDialog();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mBtnSearch) {
			doSearch();
		} else if (v == mBtnCertify) {
			Intent intent;
			// An auth status of doctor_audit_notexist sends the user to fill in auth information;
			// any other status opens the auth result page.
			if ("doctor_audit_notexist".equals(DoctorMyFragment.authStatus)) {
				intent = new Intent(this, InformationAuthActivity.class);
			} else {
				intent = new Intent(this, AuthResultActivity.class);
			}
			startActivity(intent);

		} else if (v == mBtnShare) {

			// Reads DoctorMyFragment.data for the doctor's name, so it needs the same non-null
			// data that updateDocInfo needs; codeben travels as JSON inside the link.
			begainShare("http://app.eyeclinic.example/share/APP/doctorQrcode.jsp", JSONObject.toJSONString(codeben), "我入驻" + SystemUtil.getApplicationName(this) + "app啦！", "我是" + DoctorMyFragment.data.getRawInfo().getFullname() + "医生，我已入驻" + SystemUtil.getApplicationName(this) + "App，眼健康问题快来咨询我吧！");
		}
	}

	/** 分享医生名片：名片数据随链接交给分享页 */
	private void begainShare(String url, String data, String title, String content) {
		// Uri.encode percent-encodes the JSON, so its quotes, braces and any & or = cannot split
		// the data query parameter; the last shareTo argument is passed empty.
		shareTo(title, content, url + "?data=" + Uri.encode(data), "");
	}

	private void doSearch() {
		// Rejects empty input first, then text equal to the user's own account, and only sends the
		// request if neither applies; both rejections just show a toast.
		if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
			showToastText(getResources().getString(R.string.not_allow_empty));
			return;
		}

		if (mEtSearch.getText().toString().equals(DemoCache.getAccount())) {
			showToastText(getResources().getString(R.string.add_friend_self_tip));
			return;
		}
		addDoctorReq();
	}
}
