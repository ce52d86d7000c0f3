/*
 * Response wrapper whose data is a list of entries, each holding only an image address string; the
 * list and the entries are plain settable holders with no checks.
 */
package com.selvador.doctor.home.bean;

import com.vallalor.common.bean.resp.BaseResp;

import java.util.List;

public class FlashResp extends BaseResp {
    /**
     * Null until set; no empty list is created by default.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
