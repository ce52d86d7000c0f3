/*
 * Serializable holder of five strings for a person's submitted basic info: full name, sex, birth
 * date, phone and display image. Every member is a plain getter or setter with no checks.
 */
package com.selvador.doctor.login.bean;

import java.io.Serializable;

public class RawInfoBean implements Serializable {
    private String fullname;
    private String sex;
    /**
     * Kept as a string; no date format is parsed or checked here.
     */
    private String birthDate;
    private String phone;
    private String displayImage;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDisplayImage() {
        return displayImage;
    }

    public void setDisplayImage(String displayImage) {
        this.displayImage = displayImage;
    }
}
