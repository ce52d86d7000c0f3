/*
 * Response type whose payload is a single doctor audit bean, held beside the status fields of the
 * base response.
 */
package com.selvador.doctor.login.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.login.bean.DoctorAuditDtoBean;

public class UserAuthResp extends BaseResp {
    private DoctorAuditDtoBean data;

    public DoctorAuditDtoBean getData() {
        return data;
    }

    public void setData(DoctorAuditDtoBean data) {
        this.data = data;
    }
}
