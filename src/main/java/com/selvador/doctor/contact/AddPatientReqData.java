/*
 * Request for adding a patient by phone number with a user type. Both are strings, added to the
 * shared base request fields.
 */
package com.selvador.doctor.contact;

import com.vallalor.common.bean.req.BaseReqData;

public class AddPatientReqData extends BaseReqData {
    private String phone;
    private String userType;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
