/*
 * Paged request payload: a city code and a site type to filter by, plus pageSize and offset to
 * choose the page.
 */
package com.selvador.doctor.login.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

public class GetSiteListReqData extends BaseReqData {
    private String cityCode;
    /**
     * An int field that is never set reads as 0, so an unset pageSize is 0.
     */
    private int pageSize;
    private String siteType;
    private int offset;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getSiteType() {
        return siteType;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
