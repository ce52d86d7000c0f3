/*
 * Serializable audit record pairing the submitted raw info with the audited info, plus a status
 * string, a rejection message and two long timestamps. It only holds data and runs no checks.
 */
package com.selvador.doctor.login.bean;

import java.io.Serializable;

public class DoctorAuditDtoBean implements Serializable {
    /**
     * Both nested beans are null until set.
     */
    private RawInfoBean rawInfo;
    private AuditInfoBean auditInfo;
    /**
     * Kept as a raw string; nothing here maps it to fixed values.
     */
    private String status;
    private String rejectInfo;
    /**
     * createTime and auditTime are primitives, so an absent value reads as 0 rather than null.
     */
    private long createTime;
    private long auditTime;

    public RawInfoBean getRawInfo() {
        return rawInfo;
    }

    public void setRawInfo(RawInfoBean rawInfo) {
        this.rawInfo = rawInfo;
    }

    public AuditInfoBean getAuditInfo() {
        return auditInfo;
    }

    public void setAuditInfo(AuditInfoBean auditInfo) {
        this.auditInfo = auditInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRejectInfo() {
        return rejectInfo;
    }

    public void setRejectInfo(String rejectInfo) {
        this.rejectInfo = rejectInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(long auditTime) {
        this.auditTime = auditTime;
    }
}
