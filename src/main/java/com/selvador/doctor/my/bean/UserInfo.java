/*
 * Serializable profile record made of plain string fields plus a list of skill codes. It only
 * holds data and runs no checks. skillCodes is a list, while degreeCode and departCode each hold a
 * single code.
 */
package com.selvador.doctor.my.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The doctor profile; birthDate is epoch milliseconds.
 */
public class UserInfo implements Serializable {
    private String userId;
    private String fullname;
    private String sex;
    /**
     * Held as a string, so readers must parse it to a number before doing any date arithmetic.
     */
    private String birthDate;
    /**
     * Stored as received; no address check is made.
     */
    private String displayImage;
    private String summary;
    /**
     * The setter stores the list reference and the getter returns it, so a caller that changes the
     * list changes this object.
     */
    private List<String> skillCodes;
    /**
     * A single code string, unlike the list of skills.
     */
    private String degreeCode;
    private String departCode;
    private String departPhone;
    /**
     * Holds a site's display name, not its id.
     */
    private String siteName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getDisplayImage() {
        return displayImage;
    }

    public void setDisplayImage(String displayImage) {
        this.displayImage = displayImage;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<String> getSkillCodes() {
        return skillCodes;
    }

    public void setSkillCodes(List<String> skillCodes) {
        this.skillCodes = skillCodes;
    }

    public String getDegreeCode() {
        return degreeCode;
    }

    public void setDegreeCode(String degreeCode) {
        this.degreeCode = degreeCode;
    }

    public String getDepartCode() {
        return departCode;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    public String getDepartPhone() {
        return departPhone;
    }

    public void setDepartPhone(String departPhone) {
        this.departPhone = departPhone;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
