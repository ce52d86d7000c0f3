/*
 * Response for adding a patient. Besides the base response fields, its data holds just one accid
 * string.
 */
package com.selvador.doctor.contact;

import com.vallalor.common.bean.resp.BaseResp;

public class AddPatientResp extends BaseResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String accid;

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }
    }
}
