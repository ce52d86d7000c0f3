/*
 * Request payload adding one summary string to BaseReqData, stored as given.
 */
package com.selvador.doctor.my.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

public class UpdateSummData extends BaseReqData {
    private String summary;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
