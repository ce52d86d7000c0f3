/*
 * Login response whose data holds four strings: usrNo, tokenId, accid and token. Each member is a
 * plain getter or setter with no checks.
 */
package com.selvador.doctor.login.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;

public class UserLoginResp extends BaseResp {
    /**
     * getData returns null until set, so a response without data gives null here.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Fields stay null when the response omits them.
     */
    public static class DataBean {
        private String usrNo;
        private String tokenId;
        private String accid;
        private String token;

        public String getUsrNo() {
            return usrNo;
        }

        public void setUsrNo(String usrNo) {
            this.usrNo = usrNo;
        }

        public String getTokenId() {
            return tokenId;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
