/*
 * Request payload on BaseReqData that adds one type field, defaulting to "d", with plain
 * accessors.
 */
package com.selvador.doctor.home.bean;

import com.vallalor.common.bean.req.BaseReqData;

public class HomeBannerReq extends BaseReqData {

        private String type="d";


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
