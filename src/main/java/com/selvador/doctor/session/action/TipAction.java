/*
 * Adds an input panel action that opens AnserFastMainActivity with itself attached. sendMessage
 * wraps the intent's "content" extra in a JSON object tagged "txt" and sends it as a text message
 * with push enabled.
 */
package com.selvador.doctor.session.action;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.selvador.doctor.R;
import com.selvador.doctor.contact.answerfast.activity.AnserFastMainActivity;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class TipAction extends BaseAction {

    public TipAction() {
        super(R.drawable.message_plus_tip_selector, R.string.input_quick_answer);
    }


    @Override
    public void onClick() {
        AnserFastMainActivity.start(getActivity(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void sendMessage(Intent data) {
        super.sendMessage(data);
        JSONObject jsoncontent = new JSONObject();
        jsoncontent.put("type", "txt");
        jsoncontent.put("value", data.getStringExtra("content"));
        // The message body is the JSON string, not the raw text, so anything reading it must parse
        // the "type" and "value" fields.
        IMMessage msg = MessageBuilder.createTextMessage(  getAccount(), getSessionType(), jsoncontent.toString());
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = true;
        msg.setConfig(config);
        sendMessage(msg);
    }


}
