/*
 * Request payload adding one string field, type, to the fields inherited from BaseReqData.
 */
package com.selvador.doctor.home.bean;

import com.vallalor.common.bean.req.BaseReqData;

public class GetUpImageTokenReqData extends BaseReqData {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
