/*
 * Response listing sites, each with an id and a site name. Unlike FlashResp and HomeBannerResp,
 * the list is held in siteBeanList rather than in data.
 */
package com.selvador.doctor.login.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;

import java.util.List;

public class SiteListResp extends BaseResp {
    /**
     * Null until set, so an absent list reads as null rather than empty.
     */
    private List<SiteBean> siteBeanList;

    public List<SiteBean> getSiteBeanList() {
        return siteBeanList;
    }

    public void setSiteBeanList(List<SiteBean> siteBeanList) {
        this.siteBeanList = siteBeanList;
    }

    public static class SiteBean {
        private String id;
        private String siteName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }
    }
}
