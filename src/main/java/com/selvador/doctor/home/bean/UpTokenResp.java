/*
 * Response adding one string field, data, to the fields inherited from BaseResp.
 */
package com.selvador.doctor.home.bean;

import com.vallalor.common.bean.resp.BaseResp;

/**
 * data is the upload token.
 */
public class UpTokenResp extends BaseResp {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
