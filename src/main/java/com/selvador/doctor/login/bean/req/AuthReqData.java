/*
 * Request body for an authentication call that carries two parts, the audit details and a raw-info
 * bean, on top of the common fields inherited from the base request.
 */
package com.selvador.doctor.login.bean.req;

import com.vallalor.common.bean.req.BaseReqData;
import com.selvador.doctor.login.bean.AuditInfoBean;
import com.selvador.doctor.login.bean.RawInfoBean;

public class AuthReqData extends BaseReqData {
    /**
     * May be null; the setter stores whatever it is given, and nothing here checks it.
     */
    private AuditInfoBean auditInfo;
    private RawInfoBean rawInfo;

    public AuditInfoBean getAuditInfo() {
        return auditInfo;
    }

    public void setAuditInfo(AuditInfoBean auditInfo) {
        this.auditInfo = auditInfo;
    }

    public RawInfoBean getRawInfo() {
        return rawInfo;
    }

    public void setRawInfo(RawInfoBean rawInfo) {
        this.rawInfo = rawInfo;
    }
}
