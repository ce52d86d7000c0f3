/*
 * Carries a custom attachment of type ConsultData made of five strings: eduId, thumbUrl, title,
 * desc and url. parseData reads them from the nested "data" object and keeps that object in data2.
 * packData writes the fields back into that same object and returns it, so parseData or setData2
 * must run before packData.
 */
package com.netease.nim.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.session.viewholder.attach.CustomAttachmentType;

import java.io.Serializable;

public class ConsultDataAttachment extends CustomAttachment implements Serializable{


    private String eduId;
    private String thumbUrl;
    private String title;
    private String desc;
    private String url;
    /**
     * Holds the nested object read by parseData; getValue, getData2 and packData all return this
     * same instance.
     */
    private JSONObject data2;

    public ConsultDataAttachment() {
        super(CustomAttachmentType.ConsultData);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The incoming object must contain a "data" object, and the five fields are read from it
        // rather than from the top level.
        data2 = data.getJSONObject("data");
        this.eduId = data2.getString("eduId");
        this.thumbUrl = data2.getString("thumbUrl");
        this.title = data2.getString("title");
        this.desc = data2.getString("desc");
        this.url = data2.getString("url");
    }

    @Override
    protected JSONObject packData() {
        // Overwrites only these five keys in place, so any other keys the parsed object carried
        // stay in the returned object.
        data2.put("eduId", eduId);
        data2.put("thumbUrl", thumbUrl);
        data2.put("title", title);
        data2.put("desc", desc);
        data2.put("url", url);
        return data2;
    }

    public JSONObject getValue() {
        return data2;
    }

    public String getEduId() {
        return eduId;
    }

    public void setEduId(String eduId) {
        this.eduId = eduId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject getData2() {
        return data2;
    }

    public void setData2(JSONObject data2) {
        this.data2 = data2;
    }
}
