/*
 * Response for a consult request: the common BaseResp status fields plus one ConsultBean, read and
 * replaced through data.
 */
package com.selvador.doctor.consult.resp;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.consult.bean.ConsultBean;

public class ConsultResp extends BaseResp {
    private ConsultBean data;

    public ConsultBean getData() {
        return data;
    }

    public void setData(ConsultBean data) {
        this.data = data;
    }
}
