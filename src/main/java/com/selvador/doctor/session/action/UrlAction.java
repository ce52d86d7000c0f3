/*
 * Adds an input panel action for sharing an article as a custom chat message and for opening
 * shared articles in a web screen. A click opens PatientDataMainActivity. sendMessage takes a
 * ConsultBean.PostsBean from the "content" extra and sends it. Building an instance also registers
 * it as the static item listener of MsgViewHolderData, so item taps in that view holder reach
 * onClickItem.
 */
package com.selvador.doctor.session.action;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.selvador.doctor.R;
import com.selvador.doctor.common.share.WebActivity;
import com.selvador.doctor.consult.bean.ConsultBean;
import com.selvador.doctor.contact.patientdata.activity.PatientDataMainActivity;
import com.selvador.doctor.session.HjDataBean;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.extension.ConsultDataAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class UrlAction extends BaseAction implements MsgViewHolderData.OnItemListener {

    public UrlAction() {
        super(R.drawable.message_plus_url_selector, R.string.input_panel_tip);
        // This is a static slot, so the instance built last receives every item click.
        MsgViewHolderData.onItemListener = this;

    }


    @Override
    public void onClick() {
        PatientDataMainActivity.start(getActivity(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void sendMessage(Intent data) {
        super.sendMessage(data);
        ConsultBean.PostsBean post = (ConsultBean.PostsBean) data.getSerializableExtra("content");
        JSONObject jsoncontent = new JSONObject();
        jsoncontent.put("type", "img_txt");
        jsoncontent.put("value", JSONObject.toJSON(post));
        ConsultDataAttachment attachment = new ConsultDataAttachment();
        attachment.setDesc(post.getExcerpt());
        attachment.setTitle(post.getTitle());
        attachment.setUrl(post.getUrl());
        attachment.setThumbUrl(post.getBanner());
        HjDataBean body = new HjDataBean();
        body.setDesc(post.getExcerpt());
        body.setTitle(post.getTitle());
        body.setUrl(post.getUrl());
        body.setThumbUrl(post.getBanner());
        // The attachment carries the display fields and also the whole post as JSON in data2,
        // while the message text is the serialized HjDataBean with the same four fields.
        attachment.setData2((JSONObject) JSONObject.toJSON(post));
        IMMessage msg = MessageBuilder.createCustomMessage(  getAccount(), getSessionType(), JSONObject.toJSON(body).toString(), attachment);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = true;
        config.enableHistory = true;
        msg.setConfig(config);
        sendMessage(msg);
    }

    @Override
    public void onClickItem(String url, String title, String content) {
        // UtilsAct.context must be set before any item is tapped, since the intent is built and
        // started from it; the url travels in the "checkId" extra.
        Intent intent = new Intent(UtilsAct.context, WebActivity.class);
        intent.putExtra("checkId", url);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        UtilsAct.context.startActivity(intent);
    }
}
