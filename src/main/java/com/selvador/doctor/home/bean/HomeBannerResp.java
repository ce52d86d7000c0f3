/*
 * Response whose data is a list of banner entries, each holding an image address, a detail
 * address, a summary and a title, all plain strings with no checks.
 */
package com.selvador.doctor.home.bean;

import com.vallalor.common.bean.resp.BaseResp;

import java.io.Serializable;
import java.util.List;

public class HomeBannerResp extends BaseResp {
    /**
     * Null until set, so an absent list reads as null rather than empty.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Entries implement Serializable while the outer response does not, so a single entry can be
     * serialized on its own.
     */
    public static class DataBean implements Serializable {
        private String imageUrl;
        private String detailUrl;
        private String summary;
        private String title;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
