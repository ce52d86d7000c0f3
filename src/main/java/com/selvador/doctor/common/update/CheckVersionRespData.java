/*
 * Version-check response: the BaseResp fields plus a nested Data that gives an update's
 * description, its download URL and whether the update is forced.
 */
package com.selvador.doctor.common.update;

import com.vallalor.common.bean.resp.BaseResp;

/**
 * Newer app version, or no data when the installed one is current.
 */
public class CheckVersionRespData extends BaseResp {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String description;
        /**
         * This is a primitive boolean, so it reads false whenever it is never set.
         */
        private boolean isForce;
        private String downloadUrl;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * The accessor pair is named isIsForce/setIsForce around the isForce field.
         */
        public boolean isIsForce() {
            return isForce;
        }

        public void setIsForce(boolean isForce) {
            this.isForce = isForce;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
