// Stand-in for the IM UIKit's message row: avatar on the sender's side, the subclass's content view
// (getContentResId) beside it; a tap on the content calls onItemClick.
package com.netease.nim.uikit.session.viewholder;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase extends TViewHolder {
    protected IMMessage message;

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    @Override
    protected int getResId() {
        return R.layout.nim_message_item;
    }

    @Override
    protected void inflate() {
        ViewGroup content = findViewById(R.id.nim_message_item_content);
        View.inflate(context, getContentResId(), content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        inflateContentView();
    }

    @Override
    protected void refresh(Object item) {
        message = (IMMessage) item;
        boolean received = isReceivedMessage();
        HeadImageView left = findViewById(R.id.nim_message_item_portrait_left);
        HeadImageView right = findViewById(R.id.nim_message_item_portrait_right);
        left.setVisibility(received ? View.VISIBLE : View.INVISIBLE);
        right.setVisibility(received ? View.INVISIBLE : View.VISIBLE);
        (received ? left : right).loadBuddyAvatar(message.getFromAccount());
        LinearLayout body = findViewById(R.id.nim_message_item_body);
        body.setGravity(received ? Gravity.LEFT : Gravity.RIGHT);
        bindContentView();
    }

    protected void onItemClick() {
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }
}
