/*
 * Register request payload adding phone, passwd and type strings to BaseReqData.
 */
package com.selvador.doctor.login.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

public class RegisterReqData extends BaseReqData {
    private String phone;
    /**
     * Stored exactly as passed in; the setters do no trimming or checking.
     */
    private String passwd;
    private String type;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
