/*
 * Lets the user edit a profile summary and send it to the server. The current text arrives in the
 * "summary" extra and fills the input. Tapping the action view runs post, which sends the trimmed
 * text as a DOCTOR_UPDATE request. The response comes back through callBack, which forwards
 * matching keys to call on the handler; call shows the outcome and, on success, returns the new
 * text to the caller with result code 2.
 */
package com.selvador.doctor.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.selvador.doctor.R;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.view.ActionView;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.my.bean.req.UpdateSummData;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_updateintro)
public class UpdateIntroActivity extends BaseActivity {
    @ViewInject(R.id.textViewVerInfo)
    private EditText textViewVerInfo;
    @ViewInject(R.id.viewAction)
    private ActionView viewAction;

    /**
     * Takes the shared counter's current value and then advances it, so a later class drawing from
     * the same counter gets a different request id.
     */
    private static final int REQ_FOR_UPDATE = CommonConstants.FIRST_VAL++;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("填写简介");
        initView();
    }

    private void initView() {
        viewAction.setVisibility(View.VISIBLE);
        viewAction.updateView(1, "确定", null);
        textViewVerInfo.setText(getIntent().getStringExtra("summary"));
        // The extra may be absent, so the null check guards the length read; the selection puts
        // the cursor after the existing text.
        if (getIntent().getStringExtra("summary") != null)
            textViewVerInfo.setSelection(getIntent().getStringExtra("summary").length());
    }

    @Override
    public void call(int id, Object... args) {
        if (REQ_FOR_UPDATE == id) {
            if (((BaseResp) args[0]).isOk()) {
                ToastUtils.askToastSingle(this, "修改成功！");
                Intent intent = new Intent();
                intent.putExtra("summary", textViewVerInfo.getEditableText().toString().trim());
                // The trimmed text goes back under "summary" with result code 2, while a failure
                // keeps the screen open so the user can submit again.
                setResult(2, intent);
                finish();
            } else {
                ToastUtils.askToastSingle(this, "修改失败！");
            }
        }
    }

    @Override
    public void addAction() {
        addBackAction();
        viewAction.setOnClickListener(this);
    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        if (Service.AddrInerf.DOCTOR_UPDATE.getAddr().equals(responseBean.getKey())) {
            // Only DOCTOR_UPDATE responses are forwarded, and false is returned in every case.
            runCallFunctionInHandler(REQ_FOR_UPDATE, responseBean);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.viewAction:
                post();
                break;
            default:
                break;
        }
    }

    /**
     * 提交修改后的简介
     */
    private void post() {
        if (textViewVerInfo.getEditableText().toString().trim().length() > 0) {
            UpdateSummData updateSummData = new UpdateSummData();
            updateSummData.setSummary(textViewVerInfo.getEditableText().toString().trim());
            BaseReq req = new BaseReq(Service.AddrInerf.DOCTOR_UPDATE.getAddr(), updateSummData);
            // This activity is passed as the callback, so the response reaches callBack above.
            ProcessManager.getInstance().addProcess(this, req, this, true);
        } else {
            ToastUtils.askToastSingle(this, "请填写修改内容！");
        }
    }
}
