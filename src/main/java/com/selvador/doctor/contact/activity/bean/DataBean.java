/*
 * Used as the item type by both the patient check-list and project-list responses. The id, name,
 * site name and time are all kept as strings.
 */
package com.selvador.doctor.contact.activity.bean;

import java.io.Serializable;

/**
 * One check record or project of a patient.
 */
public class DataBean implements Serializable {
    private String checkId;
    private String checkName;
    private String siteName;
    private String checkTime;

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }
}
