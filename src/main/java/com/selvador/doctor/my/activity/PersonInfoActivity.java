/*
 * Shows a doctor's profile and offers to edit the introduction or resubmit certification. Data
 * comes from a UserInfo passed as the "user" extra when present. Otherwise it comes from the
 * static DoctorMyFragment.data audit and raw info, with the status label taken from
 * DoctorMyFragment.authStatus. DoctorMyFragment.data must already be set before this screen opens,
 * since onCreate, updateView and onClick read it whatever the source. An edited introduction
 * returns through onActivityResult and updates both the shown text and the held UserInfo.
 */
package com.selvador.doctor.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.R;
import com.selvador.doctor.common.utils.CodeJsonUtil;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.utils.UIUtils;
import com.selvador.doctor.common.utils.UserUtil;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.login.auth.ActivityAuthUtil;
import com.selvador.doctor.login.auth.InformationAuthActivity;
import com.selvador.doctor.my.DoctorMyFragment;
import com.selvador.doctor.my.bean.UserInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

@ContentView(R.layout.activity_my_person_info)
public class PersonInfoActivity extends BaseActivity {
	@ViewInject(R.id.tv_skillCodes)
	private TextView tv_skillCodes;
	@ViewInject(R.id.tv_degree)
	private TextView tv_degree;
	@ViewInject(R.id.tv_ks)
	private TextView tv_ks;
	@ViewInject(R.id.tv_single)
	private TextView tv_single;
	@ViewInject(R.id.tv_summary)
	private TextView tv_summary;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_dphone)
	private TextView tv_dphone;
	@ViewInject(R.id.iv_head)
	private ImageView iv_head;
	@ViewInject(R.id.tv_user_sex)
	private TextView tv_user_sex;
	@ViewInject(R.id.tv_status)
	private TextView tv_status;
	@ViewInject(R.id.iv_status)
	private ImageView iv_status;
	@ViewInject(R.id.fl_op)
	private FrameLayout fl_op;
	@ViewInject(R.id.tv_user_age)
	private TextView tv_user_age;
	private UserInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityAuthUtil.addActivity(this);
		setTitle("个人信息");
		// A null user means the screen falls back to DoctorMyFragment.data in updateView, and
		// introduction editing is refused in onClick.
		user = (UserInfo) getIntent().getSerializableExtra("user");
		updateView();
		// While the audit is pending, the operation area is hidden; onClick also refuses
		// resubmission in this state.
		if ("pending".equals(DoctorMyFragment.data.getStatus())) {
			fl_op.setVisibility(View.GONE);
		}
	}

	private void updateView() {
		// Only these two combinations change the status views. Reject changes just the text and
		// leaves the icon; any other status keeps the layout's defaults.
		if ("doctor_under_audit".equals(DoctorMyFragment.authStatus)
				&& "pending".equals(DoctorMyFragment.data.getStatus())) {
			tv_status.setText("审核中");
			iv_status.setImageResource(R.drawable.personal_logo_check);
		}
		if ("doctor_under_audit".equals(DoctorMyFragment.authStatus)
				&& "reject".equals(DoctorMyFragment.data.getStatus())) {
			tv_status.setText("未通过");
		}
		if (user != null) {
			// A null skill string leaves the layout's text in place.
			if (CodeJsonUtil.getSkills(this, user.getSkillCodes()) != null) {
				tv_skillCodes.setText(CodeJsonUtil.getSkills(this,
						user.getSkillCodes()));
			}
			// The birth date is boxed as a Long, which getUserAge formats as epoch milliseconds.
			tv_user_age.setText(getUserAge(Long.valueOf(user.getBirthDate())) + "岁");
			tv_degree.setText(CodeJsonUtil.getDegree(this,
					user.getDegreeCode()));

			tv_single.setText(user.getSiteName());
			tv_dphone.setText(user.getDepartPhone());
			// A null summary shows a placeholder. The fallback branch below sets the audit summary
			// as it is.
			if (user.getSummary() != null) {
				tv_summary.setText(user.getSummary());
			} else {
				tv_summary.setText("暂无简介");
			}
			tv_ks.setText(CodeJsonUtil.getDepart(this,user.getDepartCode()));
			tv_name.setText(user.getFullname());
			// "F" maps to female, "M" to male, and anything else, including null, to unknown. The
			// fallback branch uses UserUtil.getSex instead.
			if ("F".equals(user.getSex())) {
				tv_user_sex.setText("女");
			} else if ("M".equals(user.getSex())) {
				tv_user_sex.setText("男");
			}else{
				tv_user_sex.setText("未知");
			}
			ImageLoader.getInstance().displayImage(user.getDisplayImage(),
					iv_head, UIUtils.optionshead);
		} else {
			// Without a user, most fields come from the audit info, while name, sex and avatar
			// come from the raw info. Age is taken from DoctorMyFragment.getAge2.
			if (CodeJsonUtil.getSkills(this,
					DoctorMyFragment.data.getAuditInfo().getSkillCodes()) != null) {
				tv_skillCodes.setText(CodeJsonUtil.getSkills(this,
						DoctorMyFragment.data.getAuditInfo().getSkillCodes()));
			}
			tv_user_age.setText(DoctorMyFragment.getAge2() + "岁");
			tv_degree.setText(CodeJsonUtil.getDegree(this,DoctorMyFragment.data.getAuditInfo()
					.getDegreeCode()));
			tv_single.setText(DoctorMyFragment.data.getAuditInfo()
					.getSiteName());
			tv_summary.setText(DoctorMyFragment.data.getAuditInfo()
					.getSummary());
			tv_ks.setText(CodeJsonUtil.getDepart(this,DoctorMyFragment.data.getAuditInfo()
					.getDepartCode()));
			tv_name.setText(DoctorMyFragment.data.getRawInfo().getFullname());
			tv_dphone.setText(DoctorMyFragment.data.getAuditInfo()
					.getDepartPhone());
			tv_user_sex.setText(UserUtil.getSex(DoctorMyFragment.data.getRawInfo().getSex()));
			ImageLoader.getInstance().displayImage(
					DoctorMyFragment.data.getRawInfo().getDisplayImage(),
					iv_head, UIUtils.optionshead);
		}

	}
	/**
	 * Age is the difference of calendar years only, both formatted as "yyyy" in the default time
	 * zone. For example, a reqtime in January 2024 and a birth in December 1990 give 2024 − 1990 =
	 * 34, though the month and day are not reached. A null date yields 0.
	 */
	private int getUserAge(Long birthDate) {
		int age = 0;
		if (birthDate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			int year = Integer.valueOf(sdf.format(DoctorMyFragment.reqtime));
			int birthYearInt = Integer.valueOf(sdf.format(birthDate));
			age = year - birthYearInt;
		}
		return age;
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
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_commit:
			// Resubmission passes the shared audit data and auth status to
			// InformationAuthActivity; a pending audit shows a toast instead.
			if (!"pending".equals(DoctorMyFragment.data.getStatus())) {
				Intent intent = new Intent(this, InformationAuthActivity.class);
				intent.putExtra("DATA", DoctorMyFragment.data);
				intent.putExtra("STATUS", DoctorMyFragment.authStatus);
				startActivity(intent);
			}else{
				ToastUtils.askToastSingle(this, "审核中！");
			}
			break;
		case R.id.fl_person_intro:
			Intent introIntent = new Intent(this, UpdateIntroActivity.class);
			// The current summary is passed in and request code 0 is used. Without a user, the
			// edit screen is not opened.
			if (user!=null) {
				introIntent.putExtra("summary", user.getSummary());
				startActivityForResult(introIntent, 0);
			}else{
				ToastUtils.askToastSingle(this, "未认证通过！");
			}
			
			break;
		case R.id.viewAction:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 carries the new summary. user is non-null here because UpdateIntroActivity
		// is started for result only when user is set.
		if (resultCode==2) {
			user.setSummary(data.getStringExtra("summary"));
			tv_summary.setText(user.getSummary());
		}
	}
}
