/*
 * Collects the first page of a doctor's personal and qualification details, then hands them to the
 * ID-card step. When the intent carries a DoctorAuditDtoBean and a status other than
 * "doctor_audit_notexist", the form is prefilled from it. Sex, education and department come from
 * picker dialogs, age from a date picker, and field and work site from child activities. Every
 * field change passes through afterTextChanged, which enables the next button only when all eight
 * fields have text. iscannext then checks the fields in order and copies them into rawInfoBean and
 * auditInfoBean, which travel inside reqData to IDCardAuthActivity.
 */
package com.selvador.doctor.login.auth;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.widget.layout.RippleView;
import com.selvador.doctor.R;
import com.selvador.doctor.common.config.preference.Preferences;
import com.selvador.doctor.common.utils.CodeJsonUtil;
import com.selvador.doctor.common.utils.FileUtil;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.utils.UserUtil;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.common.view.wheelview.picker.DatePicker;
import com.selvador.doctor.home.HomeActivity;
import com.selvador.doctor.login.bean.AuditInfoBean;
import com.selvador.doctor.login.bean.DoctorAuditDtoBean;
import com.selvador.doctor.login.bean.RawInfoBean;
import com.selvador.doctor.login.bean.req.AuthReqData;
import com.selvador.doctor.my.DoctorMyFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息及资质完善第一部
 */

@ContentView(R.layout.activity_info_auth)
public class InformationAuthActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.ll_info_auth_sex)
    private LinearLayout mSexLayout;
    @ViewInject(R.id.ll_info_auth_age)
    private LinearLayout mAgeLayout;
    @ViewInject(R.id.ll_info_auth_xueli)
    private LinearLayout mXueliLayout;
    @ViewInject(R.id.ll_info_auth_shanchang)
    private LinearLayout mShanchangLayout;
    @ViewInject(R.id.ll_info_auth_gongzuodanwei)
    private LinearLayout mGongzuoLayout;
    @ViewInject(R.id.ll_info_auth_keshi)
    private LinearLayout mKeshiLayout;

    @ViewInject(R.id.auth_sex)
    private TextView mAuthSex;

    @ViewInject(R.id.auth_age)
    private TextView mAuthAge;

    @ViewInject(R.id.auth_education)
    private TextView mAuthEducation;

    @ViewInject(R.id.auth_field)
    private TextView mAuthField;

    @ViewInject(R.id.auth_work)
    private TextView mAuthWork;

    @ViewInject(R.id.auth_department)
    private TextView mAuthDepartment;

    @ViewInject(R.id.info_auth_tell)
    private EditText info_auth_tell;

    @ViewInject(R.id.info_auth_name)
    private EditText info_auth_name;

    @ViewInject(R.id.info_auth_next)
    private Button mAuthNext;

    /**
     * Audit status read from the "STATUS" extra in updateView; it decides whether the form is
     * prefilled.
     */
    String authStatus = "";
    /**
     * Earlier audit submission from the "DATA" extra; it stays null when the extra is missing.
     */
    DoctorAuditDtoBean data;


    private JSONObject jsonObject;

    @ViewInject(R.id.viewBack)
    private RippleView viewBack;

    /**
     * Request object handed to the next step; it gets both beans attached just before the intent
     * is built.
     */
    private AuthReqData reqData = new AuthReqData();
    /**
     * Collects name, sex, birth date and login phone. The birth date is set by updateView or the
     * date picker, not read from a view in iscannext.
     */
    private RawInfoBean rawInfoBean = new RawInfoBean();
    /**
     * Collects degree, skill, site and department codes and the department phone. The siteId is
     * set only by prefill or the area picker result.
     */
    private AuditInfoBean auditInfoBean = new AuditInfoBean();

    List<String> skills = new ArrayList<>();//专业领域


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityAuthUtil.addActivity(this);

        // Watchers must be attached before updateView calls setText, so that the prefilled values
        // go through afterTextChanged and can enable the next button.
        initView();

        try {
            jsonObject = new JSONObject(FileUtil.getFromAssets(this, "codes.json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAuthNext.setBackgroundResource(R.drawable.btn_bb1_shape2);

        updateView();

        //获取焦点的时候 光标的位置
        if (info_auth_tell.getEditableText().toString().length() > 0) {
            // Moves the cursor past text that prefill placed in the field, so typing continues at
            // the end.
            info_auth_tell.setSelection(info_auth_tell.getText().length());
        }

        //获取焦点的时候 光标的位置
        if (info_auth_name.getEditableText().toString().length() > 0) {
            info_auth_name.setSelection(info_auth_name.getText().length());
        }

        //编辑框状态改变监听
        info_auth_name.addTextChangedListener(new TextWatcher() {
            // Before each edit of the name, the cursor is pushed to the end of any existing text.
            // This watcher runs alongside the activity-level watcher added in initView.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //获取焦点的时候 光标的位置
                if (info_auth_name.getEditableText().toString().length() > 0) {
                    info_auth_name.setSelection(info_auth_name.getText().length());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same cursor-to-end handling for the department phone field.
        info_auth_tell.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //获取焦点的时候 光标的位置
                if (info_auth_tell.getEditableText().toString().length() > 0) {
                    info_auth_tell.setSelection(info_auth_tell.getText().length());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The same listener (this) watches all six display fields and both edit fields. The button
     * starts disabled until afterTextChanged sees every field filled.
     */
    private void initView() {
        mAuthSex.addTextChangedListener(this);
        mAuthAge.addTextChangedListener(this);
        mAuthEducation.addTextChangedListener(this);
        mAuthField.addTextChangedListener(this);
        mAuthDepartment.addTextChangedListener(this);
        mAuthWork.addTextChangedListener(this);
        info_auth_name.addTextChangedListener(this);
        info_auth_tell.addTextChangedListener(this);
        mAuthNext.setEnabled(false);
    }

    /**
     * Prefill runs only when both conditions hold: the status is not "doctor_audit_notexist" and
     * data is non-null. In every other case the form stays empty.
     */
    private void updateView() {
        Serializable s = getIntent().getSerializableExtra("DATA");
        if (s != null) {
            data = (DoctorAuditDtoBean) s;
        }

        authStatus = getIntent().getStringExtra("STATUS");//判断医生的认证状态
        if (!"doctor_audit_notexist".equals(authStatus)) {
            if (data != null) {
                //刷选出驳回的地方
                info_auth_name.setText(data.getRawInfo().getFullname());
                // Each setText below fires afterTextChanged, so a complete prefill enables the
                // next button without user input.
                mAuthSex.setText(UserUtil.getSex(data.getRawInfo().getSex()));
                // The shown age is computed from the server time and the stored birth date, not
                // from the device clock.
                mAuthAge.setText(getAge(data) + "岁");
                // The birth date and siteId are copied straight into the beans. The views show
                // only derived text ("N岁", the site name), which cannot be mapped back.
                rawInfoBean.setBirthDate(data.getRawInfo().getBirthDate());//生日
                mAuthEducation.setText(CodeJsonUtil.getDegree(this, data.getAuditInfo().getDegreeCode()));
                mAuthDepartment.setText(CodeJsonUtil.getDepart(this, data.getAuditInfo().getDepartCode()));
                mAuthField.setText(CodeJsonUtil.getSkills(this, data.getAuditInfo().getSkillCodes()));//专业领域
                info_auth_tell.setText(data.getAuditInfo().getDepartPhone());
                mAuthWork.setText(data.getAuditInfo().getSiteName());
                auditInfoBean.setSiteId(data.getAuditInfo().getSiteId());//选择站点id
                //下一步背景色
                mAuthNext.setBackgroundResource(R.drawable.btn_bb1);
            }
        }
    }

    /**
     * Age is a plain difference of years, ignoring month and day: a server year 50 higher than the
     * birth year yields 50. A null data gives 0.
     */
    public static int getAge(DoctorAuditDtoBean data) {
        int age = 0;
        if (data != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            // DoctorMyFragment.reqtime is parsed as a long and formatted as epoch milliseconds,
            // keeping only the four-digit year.
            int serverYear = Integer.valueOf(sdf.format(Long.valueOf(DoctorMyFragment.reqtime)));//得到服务器的当前时间
            int birthYear = 0;
            try {
                // With the "yyyy" pattern, parse reads only the leading year of the birth string
                // and ignores what follows. If parsing fails, birthYear stays 0, so the age equals
                // the server year.
                birthYear = Integer.valueOf(sdf.format(sdf.parse(data.getRawInfo().getBirthDate())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            age = serverYear - birthYear;
        }

        return age;
    }

    /**
     * The given title is ignored; the screen always shows this fixed title.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle("个人信息完善");
    }

    @Override
    public void call(int id, Object... args) {

    }

    /**
     * Routes every clickable row, the next button and the back view to onClick below.
     */
    @Override
    public void addAction() {
        mSexLayout.setOnClickListener(this);
        mAgeLayout.setOnClickListener(this);
        mXueliLayout.setOnClickListener(this);
        mShanchangLayout.setOnClickListener(this);
        mGongzuoLayout.setOnClickListener(this);
        mKeshiLayout.setOnClickListener(this);
        mAuthNext.setOnClickListener(this);
        viewBack.setOnClickListener(this);
    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mSexLayout) {//点击性别的弹出框
            closeKeyboard(this);
            pickerSex();
        } else if (v == mAgeLayout) {//点击年龄的弹出框
            closeKeyboard(this);
            pickerAge();
        } else if (v == mXueliLayout) {//点击学历的弹出框
            closeKeyboard(this);
            pickerXueli();
        } else if (v == mKeshiLayout) {//点击科室的弹出框
            closeKeyboard(this);
            pickerKeShi();
        } else if (v == mShanchangLayout) {//进入医生主治及擅长疾病页面（多选）
            // The current field text is passed as "PICK" only when non-empty; the result comes
            // back under request code 1.
            Intent intent = new Intent(this, PickFieldActivity.class);
            if (mAuthField.getText().length() != 0) {
                intent.putExtra("PICK", mAuthField.getText().toString());
            }
            startActivityForResult(intent, 1);
        } else if (v == mAuthNext) {//下一步
            // iscannext shows a toast for the first missing field and fills the beans as a side
            // effect. The intent is built only when it returns true.
            if (iscannext()) {
                Intent intent = new Intent(this, IDCardAuthActivity.class);
                reqData.setAuditInfo(auditInfoBean);
                reqData.setRawInfo(rawInfoBean);
                intent.putExtra("reqData", reqData);
                startActivity(intent);
            }
        } else if (v == mGongzuoLayout) {//进入选择省市区页面
            Intent intent = new Intent(this, PickAreaActivity.class);
            startActivityForResult(intent, 2);
        }

        // Checked outside the else-if chain and by id rather than by reference, so it runs
        // independently of the branches above.
        if (v.getId() == R.id.viewBack){
            showDialog();
        }
    }

    /**
     * Closes the keyboard whenever the screen returns to the front, for example after
     * PickFieldActivity or PickAreaActivity finish.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //关闭键盘
        closeKeyboard(this);
    }

    /**
     * 点击下一步，校验并填充提交数据
     * @return boolean
     */
    private boolean iscannext() {
        // Fields are checked in a fixed order: name, sex, age, education, field, work, department,
        // phone. Values already checked are written into the beans even when a later check fails.
        boolean iscannext = false;
        if (info_auth_name.getEditableText().toString().trim().length() > 0) {
            rawInfoBean.setFullname(info_auth_name.getEditableText().toString().trim());
            if (mAuthSex.getText().toString().trim().length() > 0) {
                // Any text other than "男" or "女", including the picker's "未知", is stored as "QT".
                if ("男".equals(mAuthSex.getText().toString().trim())) {
                    rawInfoBean.setSex("M");
                } else if ("女".equals(mAuthSex.getText().toString().trim())) {
                    rawInfoBean.setSex("F");
                } else {
                    rawInfoBean.setSex("QT");
                }
                if (mAuthAge.getText().toString().trim().length() > 0) {
                    if (mAuthEducation.getText().toString().trim().length() > 0) {
                        // Display labels are converted back to codes through CodeJsonUtil here.
                        // The skill text is converted with getSkills, the same method updateView
                        // uses in the other direction.
                        auditInfoBean.setDegreeCode(CodeJsonUtil.getDegreeCode(this, mAuthEducation.getText().toString().trim()));
                        if (mAuthField.getText().toString().trim().length() > 0) {
                            auditInfoBean.setSkillCodes(CodeJsonUtil.getSkills(this, mAuthField.getText().toString().trim()));//专业领域
                            if (mAuthWork.getText().toString().trim().length() > 0) {
                                auditInfoBean.setSiteName(mAuthWork.getText().toString());
                                if (mAuthDepartment.getText().toString().trim().length() > 0) {
                                    auditInfoBean.setDepartCode(CodeJsonUtil.getDepartCode(this, mAuthDepartment.getText().toString().trim()));
                                    if (info_auth_tell.getEditableText().toString().trim().length() > 0) {
                                        // The raw phone comes from the stored login input, while
                                        // the typed number is stored as the department phone.
                                        rawInfoBean.setPhone(Preferences.getUserInputnum());
                                        auditInfoBean.setDepartPhone(info_auth_tell.getEditableText().toString().trim());
                                        iscannext = true;
                                    } else {
                                        ToastUtils.askToastSingle(this, "请填写单位电话！");
                                    }
                                } else {
                                    ToastUtils.askToastSingle(this, "请填写科室！");
                                }
                            } else {
                                ToastUtils.askToastSingle(this, "请填写工作单位！");
                            }
                        } else {
                            ToastUtils.askToastSingle(this, "请填写擅长领域！");
                        }
                    } else {
                        ToastUtils.askToastSingle(this, "请填写学历！");
                    }
                } else {
                    ToastUtils.askToastSingle(this, "请填写年龄！");
                }
            } else {
                ToastUtils.askToastSingle(this, "请填写性别！");
            }
        } else {
            ToastUtils.askToastSingle(this, "请填写姓名！");
        }
        // True only when all eight checks passed.
        return iscannext;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        closeKeyboard(this);
        // Cancelled results are ignored, which leaves the previous field text and siteId
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Request code 1 matches the PickFieldActivity launch; its result arrives as
                // "FIELD".
                String field = data.getStringExtra("FIELD");
                mAuthField.setText(field);
            } else if (requestCode == 2) {
                // Request code 2 matches PickAreaActivity; it returns a display name under "AREA"
                // and the site id under "SITE_ID". The id is kept only in auditInfoBean.
                String area = data.getStringExtra("AREA");
                String siteId = data.getStringExtra("SITE_ID");
                mAuthWork.setText(area);
                auditInfoBean.setSiteId(siteId);
            }
        }
    }

    /**
     * 科室弹出框
     */
    private void pickerKeShi() {
        // The labels must match what CodeJsonUtil.getDepartCode can map back to a code in
        // iscannext.
        List<String> data = new ArrayList<>();
        data.add("屈光手术");
        data.add("视光配镜");
        data.add("白内障");
        data.add("青光眼");
        data.add("斜视与弱视");
        data.add("眼底病");
        data.add("眼眶眼整形");
        data.add("泪道疾病");
        data.add("眼表");
        data.add("眼外伤");
        data.add("其他");
        // Setting the text fires afterTextChanged, which re-evaluates whether the next button is
        // enabled.
        PickerUtil.showPickerDialog(this, data, new PickerUtil.PickerSureClickListener() {
            @Override
            public void onClickSure(AlertDialog alertDialog, String data) {
                mAuthDepartment.setText(data);
                alertDialog.cancel();
                //下一步背景色
                mAuthNext.setBackgroundResource(R.drawable.btn_bb1);
            }
        });
    }

    /**
     * 学历弹出框
     */
    private void pickerXueli() {
        // Education labels; like the department list, they are turned back into codes by
        // CodeJsonUtil.getDegreeCode.
        List<String> data = new ArrayList<>();
        data.add("博士");
        data.add("硕士");
        data.add("本科");
        data.add("大专");
        data.add("其他");
        PickerUtil.showPickerDialog(this, data, new PickerUtil.PickerSureClickListener() {
            @Override
            public void onClickSure(AlertDialog alertDialog, String data) {
                mAuthEducation.setText(data);
                alertDialog.cancel();
                //下一步背景色
                mAuthNext.setBackgroundResource(R.drawable.btn_bb1);
            }
        });
    }

    /**
     * 年龄弹出框
     */
    private void pickerAge() {
        // Date picker limited to years from 1900 to the device's current year, opened on today's
        // date.
        DatePicker picker = new DatePicker(this);
        Calendar calendar = Calendar.getInstance();
        picker.setTextSize(getResources().getDimensionPixelSize(R.dimen.x48));
        picker.setOffset(2);
        picker.setTopBackgroundColor(getResources().getColor(R.color.b3));
        picker.setTopLineColor(getResources().getColor(R.color.x1));
        picker.setRange(1900, calendar.get(Calendar.YEAR));
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                // The age here comes from the device year minus the picked year. For example, a
                // year picked 30 below the current year shows "30岁", whatever the month and day.
                mAuthAge.setText(currentYear - Integer.parseInt(year) + "岁");
                // The birth date is stored as year-month-day joined by "-", from the strings the
                // picker returns.
                rawInfoBean.setBirthDate(year + "-" + month + "-" + day);
                //下一步背景色
                mAuthNext.setBackgroundResource(R.drawable.btn_bb1);
            }
        });
        picker.show();
    }

    /**
     * 性别选择弹出框
     */
    private void pickerSex() {
        // Sex labels; iscannext maps "男" to M, "女" to F and any other label to QT.
        List<String> data = new ArrayList<>();
        data.add("男");
        data.add("女");
        data.add("未知");
        PickerUtil.showPickerDialog(this, data, new PickerUtil.PickerSureClickListener() {
            @Override
            public void onClickSure(AlertDialog alertDialog, String data) {
                mAuthSex.setText(data);
                alertDialog.cancel();
                //下一步背景色
                mAuthNext.setBackgroundResource(R.drawable.btn_bb1);
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Called after a change to any watched view, including programmatic setText. The button is
     * enabled only when all eight fields are non-empty, and disabled again as soon as one is
     * emptied.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (mAuthSex.length() > 0 &&
                mAuthAge.length() > 0 &&
                mAuthEducation.length() > 0 &&
                mAuthField.length() > 0 &&
                mAuthDepartment.length() > 0 &&
                mAuthWork.length() > 0 &&
                info_auth_name.length() > 0 &&
                info_auth_tell.length() > 0) {
            mAuthNext.setEnabled(true);
            //下一步背景色
            mAuthNext.setBackgroundResource(R.drawable.btn_bb1);
        } else {
            mAuthNext.setEnabled(false);
        }
    }


    /**
     * The back key opens the same discard-confirmation dialog as the on-screen back view.
     * super.onKeyDown is not called for any key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            showDialog();
        }
        return false;
    }

    /**
     * The left button only closes the dialog. The right button discards the form: it opens
     * HomeActivity first when "IS_FROM_REGISTER" is set, and finishes this screen in both cases.
     */
    private void showDialog() {
        ToastUtils.askToast(this, "已填写资料将不保存", new ToastUtils.ToalstListener() {
                    @Override
                    public void clickLeft(AlertDialog alertDialog) {
                        alertDialog.cancel();
                    }

                    @Override
                    public void clickRight(AlertDialog alertDialog) {
                        alertDialog.cancel();
                        boolean isFormRegister = getIntent().getBooleanExtra("IS_FROM_REGISTER", false);
                        if (isFormRegister) {
                            HomeActivity.start(InformationAuthActivity.this);
                            finish();
                        } else {
                            finish();
                        }
                    }
                });
    }
}
