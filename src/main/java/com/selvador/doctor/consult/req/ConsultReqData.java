/*
 * Request parameters for fetching consult posts, on top of the shared base request. Every field is
 * held as a string, including the paging values count and page.
 */
package com.selvador.doctor.consult.req;

import com.vallalor.common.bean.req.BaseReqData;

public class ConsultReqData extends BaseReqData {
    private String appid;
    private String cat;
    private String count;
    private String page;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
