/*
 * Feedback request payload adding the user id, the message content and a contact string to
 * BaseReqData; all three are stored as given, without trimming or checks.
 */
package com.selvador.doctor.my.bean.req;

import com.vallalor.common.bean.req.BaseReqData;

public class FeedBackData extends BaseReqData {
    private String userId;
    private String content;
    private String contact;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
