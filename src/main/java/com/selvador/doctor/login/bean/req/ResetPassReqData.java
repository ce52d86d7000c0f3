/*
 * Reset request payload adding newPass, phone and type strings to BaseReqData.
 */
package com.selvador.doctor.login.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

public class ResetPassReqData extends BaseReqData {
    /**
     * Stored exactly as passed in; the setters do no trimming or checking.
     */
    private String newPass;
    private String phone;
    private String type;

    public String getNewPass() {
        return newPass;
    }

    public void setNewPass(String newPass) {
        this.newPass = newPass;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
