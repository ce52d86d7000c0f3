/*
 * Plain serializable holder for the details sent with an audit request: role, degree, skill list,
 * summary, department, title, two image URLs, department phone and site. Each field is only stored
 * and returned through its own getter and setter, with no checks or defaults, so any field may be
 * null. The skill list is kept by reference: the setter stores the caller's list and the getter
 * hands back that same instance, so later edits to it show through.
 */
package com.selvador.doctor.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 审核信息对象
 */
public class AuditInfoBean implements Serializable {
    private String roleCode;
    private String degreeCode;
    /**
     * Several codes in one list, where the other codes are single strings; null and empty are both
     * accepted.
     */
    private List<String> skillCodes;
    private String summary;
    private String departCode;
    private String titleCode;
    private String certUrl;
    private String cardUrl;
    private String departPhone;
    private String siteId;
    private String siteName;
    public String getSummary() {
        return summary;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDegreeCode() {
        return degreeCode;
    }

    public void setDegreeCode(String degreeCode) {
        this.degreeCode = degreeCode;
    }

    public String getCertUrl() {
        return certUrl;
    }

    public void setCertUrl(String certUrl) {
        this.certUrl = certUrl;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getDepartPhone() {
        return departPhone;
    }

    public void setDepartPhone(String departPhone) {
        this.departPhone = departPhone;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getDepartCode() {
        return departCode;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getTitleCode() {
        return titleCode;
    }

    public void setTitleCode(String titleCode) {
        this.titleCode = titleCode;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller reach this object.
     */
    public List<String> getSkillCodes() {
        return skillCodes;
    }

    public void setSkillCodes(List<String> skillCodes) {
        this.skillCodes = skillCodes;
    }
}
