/*
 * Lists a patient's project records and opens one as a web page, in the same way as
 * PatientCheckListActivity but using the PATIENT_PROJECT_LIST address and a different page.
 * onCreate binds a ReportAdapter to checklist, sets the click handler and sends the request for
 * the accid extra. callBack forwards an ok response to call(), which appends its items and
 * refreshes the list.
 */
package com.selvador.doctor.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.selvador.doctor.R;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.share.WebActivity;
import com.selvador.doctor.common.utils.SystemUtil;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.contact.activity.bean.DataBean;
import com.selvador.doctor.contact.activity.req.PatientReqData;
import com.selvador.doctor.contact.activity.resp.PatientProjectListResp;
import com.selvador.doctor.contact.adapter.ReportAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_patient_list)
public class PatientPListActivity extends BaseActivity {
    private static final int REQ_FOR_PATIENTCK = CommonConstants.FIRST_VAL++;

    @ViewInject(R.id.lv_check)
    private ListView lv_check;

    /**
     * The adapter holds this same list, so adding to it and calling notifyDataSetChanged is enough
     * for the rows to appear.
     */
    private List<DataBean> checklist = new ArrayList<>();

    private ReportAdapter cadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cadapter = new ReportAdapter(this, checklist, false);
        lv_check.setAdapter(cadapter);

        lv_check.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PatientPListActivity.this, WebActivity.class);
                // The page address ends with the clicked record's check id; position indexes
                // checklist directly because the adapter is backed by it.
                String url = "https://weixin.clinic-portal.example/html/site/app/check/detail_sw800?checkId=" + checklist.get(position).getCheckId() + "&type=app";
                intent.putExtra("checkId", url);
                intent.putExtra("title", "【" + SystemUtil.getApplicationName(PatientPListActivity.this) + "】眼健康档案");
                intent.putExtra("content", "这是患者的一份眼健康档案，大家一起帮忙看看吧！");
                startActivity(intent);
            }
        });
        getData();
    }

    private void getData() {
        PatientReqData prdata = new PatientReqData();
        // The patient's account id comes from the launching intent's accid extra.
        prdata.setAccid(getIntent().getStringExtra("accid"));
        BaseReq req = new BaseReq(Service.AddrInerf.PATIENT_PROJECT_LIST.getAddr(), prdata);
        ProcessManager.getInstance().addProcess(this, req, this, true);
    }

    @Override
    public void call(int id, Object... args) {
        if (REQ_FOR_PATIENTCK == id) {
            PatientProjectListResp resp = (PatientProjectListResp) args[0];
            // Items are appended, not replaced, so a repeated response would list the same records
            // twice.
            checklist.addAll(resp.getData());
            cadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addAction() {
        addBackAction();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        // Only an ok response for the project-list address reaches call(); others are ignored, and
        // false is returned for every response.
        if (Service.AddrInerf.PATIENT_PROJECT_LIST.getAddr().equals(responseBean.getKey()))
            if (responseBean.isOk()) {
                runCallFunctionInHandler(REQ_FOR_PATIENTCK, responseBean);
            }

        return false;
    }
}
