/*
 * Request payload adding three strings, phone, mode and type, to BaseReqData; the setters store
 * values as given, without trimming or checking.
 */
package com.selvador.doctor.login.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

public class GetCodeReqData extends BaseReqData {
    private String phone;
    private String mode;
    private String type;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
