/*
 * Plain holder of four strings with no parsing or checks; every field stays null until the code
 * building the message sets it.
 */
package com.selvador.doctor.session;

/**
 * Body of a patient-education message: the post title, excerpt, link and picture.
 */
public class HjDataBean {
    private String desc;
    private String title;
    private String url;
    private String thumbUrl;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
