/*
 * Turns a custom IM message's attachment string into a ConsultDataAttachment, or returns null for
 * anything else, so the parser recognises one custom type.
 */
package com.selvador.doctor.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.session.extension.ConsultDataAttachment;
import com.netease.nim.uikit.session.viewholder.attach.CustomAttachmentType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析：{"type":ConsultData,"data":{...}} 还原为患教资料卡片，其它类型不识别
 */
public class ConsultAttachParser implements MsgAttachmentParser {
    @Override
    public MsgAttachment parse(String attach) {
        JSONObject object = JSONObject.parseObject(attach);
        // A match needs a parsed object whose type equals ConsultData and that carries a data
        // object; fromJson then receives the whole object, not only data.
        if (object == null || object.getIntValue("type") != CustomAttachmentType.ConsultData
                || object.getJSONObject("data") == null) {
            return null;
        }
        ConsultDataAttachment attachment = new ConsultDataAttachment();
        attachment.fromJson(object);
        return attachment;
    }
}
