/*
 * Plain bean for a doctor's card. It holds the QR code value and the doctor's name, work unit,
 * portrait, post, certification role and introduction. Each of these is a String set and read
 * through matching accessors.
 */
package com.selvador.doctor.common.bean;

/**
 * The doctor card written as JSON into the QR code and the share link.
 */
public class CodeBean {
    /**
     * Every field starts null, so a card built without calling one of the setters carries null for
     * that entry.
     */
    private String qrcode;
    private String doctorName;
    private String workUnits;
    private String doctorPortrait;
    private String doctorPost;
    private String certificationRole;
    private String introduction;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getWorkUnits() {
        return workUnits;
    }

    public void setWorkUnits(String workUnits) {
        this.workUnits = workUnits;
    }

    public String getDoctorPortrait() {
        return doctorPortrait;
    }

    public void setDoctorPortrait(String doctorPortrait) {
        this.doctorPortrait = doctorPortrait;
    }

    public String getDoctorPost() {
        return doctorPost;
    }

    public void setDoctorPost(String doctorPost) {
        this.doctorPost = doctorPost;
    }

    public String getCertificationRole() {
        return certificationRole;
    }

    public void setCertificationRole(String certificationRole) {
        this.certificationRole = certificationRole;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
