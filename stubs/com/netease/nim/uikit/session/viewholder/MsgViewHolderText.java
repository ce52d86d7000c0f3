// Stand-in for the IM UIKit's text message row. The app's quick answers arrive as
// {"type":"txt","value":...}; the value is shown.
package com.netease.nim.uikit.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;

public class MsgViewHolderText extends MsgViewHolderBase {
    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text2;
    }

    @Override
    protected void inflateContentView() {
        findViewById(R.id.rl_img_txt).setVisibility(View.GONE);
    }

    @Override
    protected void bindContentView() {
        findViewById(R.id.ll_item_main).setBackgroundResource(isReceivedMessage()
                ? R.drawable.nim_message_item_left_selector : R.drawable.nim_message_item_right_selector);
        TextView body = findViewById(R.id.nim_message_item_text_body);
        body.setText(getDisplayText());
    }

    protected String getDisplayText() {
        String text = message.getContent();
        try {
            JSONObject json = JSONObject.parseObject(text);
            if (json != null && "txt".equals(json.getString("type"))) {
                return json.getString("value");
            }
        } catch (Exception e) {
            // plain text
        }
        return text;
    }
}
