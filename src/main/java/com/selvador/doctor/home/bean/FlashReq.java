/*
 * Request payload on BaseReqData that adds an app type defaulting to "d" and overrides the
 * terminal type getter and setter to use its own field, which defaults to "ANDROID".
 */
package com.selvador.doctor.home.bean;

import com.vallalor.common.bean.req.BaseReqData;

public class FlashReq extends BaseReqData {

    private String appType = "d";

    @Override
    public String getTermTyp() {
        return termTyp;
    }

    @Override
    public void setTermTyp(String termTyp) {
        this.termTyp = termTyp;
    }

    private String termTyp = "ANDROID";

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
