/*
 * Response whose data is a single UserInfo profile, null until set.
 */
package com.selvador.doctor.my.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.my.bean.UserInfo;

public class UserResp extends BaseResp {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
