/*
 * Response whose data is a list of patient check records, built from the shared DataBean.
 */
package com.selvador.doctor.contact.activity.resp;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.contact.activity.bean.DataBean;

import java.util.List;

public class PatientCheckListResp extends BaseResp {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
