/*
 * Shows a read-only summary of a doctor's identity and qualification fields, as label/value rows,
 * from one of two serialized beans passed in the Intent. The "comform" extra selects the source: 0
 * reads the pending AuthReqData request, while any other value, including a missing extra, reads a
 * DoctorAuditDtoBean. onCreate stores the chosen bean and then calls updateView, which fills each
 * row from it. Code fields such as degree, department and skills are turned into display text
 * through CodeJsonUtil.
 */
package com.selvador.doctor.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.R;
import com.selvador.doctor.common.utils.CodeJsonUtil;
import com.selvador.doctor.common.utils.UserUtil;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.login.bean.DoctorAuditDtoBean;
import com.selvador.doctor.login.bean.req.AuthReqData;
import com.selvador.doctor.my.DoctorMyFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;

@ContentView(R.layout.activity_auth_detail)
public class AuthDetailActivity extends BaseActivity {


    /**
     * Each row layout holds a tv_item label and a tv_value text, and updateView looks both up
     * inside the row, so the row ids must stay unique within each row.
     */
    @ViewInject(R.id.ll_name)
    private LinearLayout ll_name;

    @ViewInject(R.id.ll_sex)
    private LinearLayout ll_sex;

    @ViewInject(R.id.ll_birth)
    private LinearLayout ll_birth;

    @ViewInject(R.id.ll_xl)
    private LinearLayout ll_xl;

    @ViewInject(R.id.ll_sc)
    private LinearLayout ll_sc;

    @ViewInject(R.id.ll_work)
    private LinearLayout ll_work;

    @ViewInject(R.id.ll_ks)
    private LinearLayout ll_ks;

    @ViewInject(R.id.ll_phone)
    private LinearLayout ll_phone;
    private DoctorAuditDtoBean data;
    private AuthReqData reqData;
    /**
     * The extra defaults to 1, so a missing value is treated as the detail case; any non-zero
     * value, not just 1, takes that path.
     */
    private int comform; //0确认信息传过来，1详情传过来

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("认证详情");
        comform = getIntent().getIntExtra("comform", 1);
        // Only one of data and reqData is set, and updateView branches on the same test, so the
        // two checks must stay in step or the other field will be null.
        if(comform!=0){
            data = (DoctorAuditDtoBean) getIntent().getSerializableExtra("data");
        }else{
            reqData = (AuthReqData) getIntent().getSerializableExtra("reqData");
        }
        updateView();

    }

    /**
     * Sets every label first, then fills the values from whichever bean onCreate stored; a null
     * bean or a null getRawInfo/getAuditInfo throws here.
     */
    private void updateView() {
        TextView tv_name = (TextView) ll_name.findViewById(R.id.tv_item);
        TextView tv_name_v = (TextView) ll_name.findViewById(R.id.tv_value);
        tv_name.setText("姓名");

        TextView tv_item_sex = (TextView) ll_sex.findViewById(R.id.tv_item);
        TextView tv_value_sex = (TextView) ll_sex.findViewById(R.id.tv_value);
        tv_item_sex.setText("性别");

        TextView tv_item_bir = (TextView) ll_birth.findViewById(R.id.tv_item);
        TextView tv_value_bir = (TextView) ll_birth.findViewById(R.id.tv_value);
        tv_item_bir.setText("年龄");

        TextView tv_item_xl = (TextView) ll_xl.findViewById(R.id.tv_item);
        TextView tv_value_xl = (TextView) ll_xl.findViewById(R.id.tv_value);
        tv_item_xl.setText("学历");

        TextView tv_item_sc = (TextView) ll_sc.findViewById(R.id.tv_item);
        TextView tv_value_sc = (TextView) ll_sc.findViewById(R.id.tv_value);
        tv_item_sc.setText("擅长领域");

        TextView tv_item_work = (TextView) ll_work.findViewById(R.id.tv_item);
        TextView tv_value_work = (TextView) ll_work.findViewById(R.id.tv_value);
        tv_item_work.setText("工作单位");

        TextView tv_item_ks = (TextView) ll_ks.findViewById(R.id.tv_item);
        TextView tv_value_ks = (TextView) ll_ks.findViewById(R.id.tv_value);
        tv_item_ks.setText("科室");

        TextView tv_item_phone = (TextView) ll_phone.findViewById(R.id.tv_item);
        TextView tv_value_phone = (TextView) ll_phone.findViewById(R.id.tv_value);
        tv_item_phone.setText("单位电话");
        if(comform!=0){
            tv_name_v.setText(data.getRawInfo().getFullname());
            tv_value_sex.setText((UserUtil.getSex(data.getRawInfo().getSex())));
            // In this branch the age comes from DoctorMyFragment.getAge2(), not from the passed
            // bean, while the other branch computes it from the request's birth date.
            tv_value_bir.setText((DoctorMyFragment.getAge2()) + "岁");
            tv_value_xl.setText(CodeJsonUtil.getDegree(this,data.getAuditInfo().getDegreeCode()));
            tv_value_work.setText(data.getAuditInfo().getSiteName());
            tv_value_phone.setText(data.getAuditInfo().getDepartPhone());
            tv_value_ks.setText(CodeJsonUtil.getDepart(this,data.getAuditInfo().getDepartCode()));
            tv_value_sc.setText(CodeJsonUtil.getSkills(this,data.getAuditInfo().getSkillCodes()));
        }else{

            tv_name_v.setText(reqData.getRawInfo().getFullname());
            tv_value_sex.setText((UserUtil.getSex(reqData.getRawInfo().getSex())));
            tv_value_bir.setText(getAgeAuth(reqData.getRawInfo().getBirthDate()));
            tv_value_xl.setText(CodeJsonUtil.getDegree(this,reqData.getAuditInfo().getDegreeCode()));
            tv_value_sc.setText(CodeJsonUtil.getSkills(this,reqData.getAuditInfo().getSkillCodes()));
            tv_value_work.setText(reqData.getAuditInfo().getSiteName());
            tv_value_phone.setText(reqData.getAuditInfo().getDepartPhone());
            tv_value_ks.setText(CodeJsonUtil.getDepart(this,reqData.getAuditInfo().getDepartCode()));
        }

    }

    /**
     * Takes the text before the first '-' as the year and subtracts it from the current calendar
     * year, ignoring month and day, so a birth year of 1990 in calendar year 2020 gives "30岁". A
     * null birth throws NullPointerException, and a non-numeric first part throws
     * NumberFormatException.
     */
    private String getAgeAuth(String birth) {

        int age;
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        String[] parts = birth.split("-");
        age = year-Integer.parseInt(parts[0]);
        return age+"岁";
    }


    @Override
    public void call(int id, Object... args) {

    }

    /**
     * Only the back action is wired; call, callBack and onClick are empty because this screen
     * sends no requests and has no clickable rows.
     */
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
