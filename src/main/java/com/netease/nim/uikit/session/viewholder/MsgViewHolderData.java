/*
 * Shows a chat message whose content text is a JSON object as a card with a title, a description
 * and a thumbnail, and passes taps to a listener. bindContentView parses the content into
 * jsonObject, and onItemClick later reads that object, so a tap uses the values from the most
 * recent bind. The bubble background and padding depend on whether the message was received or
 * sent.
 */
package com.netease.nim.uikit.session.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MsgViewHolderData extends MsgViewHolderBase{
	
	private JSONObject jsonObject;

	public interface OnItemListener {
		void onClickItem(String url, String title, String content);
	}

	/**
	 * One listener is shared by all instances, and onItemClick calls it directly, so it must be
	 * assigned before any card is tapped.
	 */
	public static OnItemListener onItemListener;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text2;
    }

    @Override
    protected void inflateContentView() {

    }

    @Override
    protected void bindContentView() {
        layoutDirection();
        TextView bodyTextView = findViewById(R.id.nim_message_item_text_body);
		TextView tv_title = findViewById(R.id.tv_title);
		TextView tv_content = findViewById(R.id.tv_content);
		RoundedImageView iv_show = findViewById(R.id.iv_show);
		RelativeLayout rl_img_txt = findViewById(R.id.rl_img_txt);
        bodyTextView.setTextColor(Color.BLACK);
		// The content must be JSON text with title, desc, thumbUrl and url keys; the plain body
		// text view is hidden and the card is shown instead.
		jsonObject = JSONObject.parseObject(getDisplayText());

			rl_img_txt.setVisibility(View.VISIBLE);
			bodyTextView.setVisibility(View.GONE);

			tv_title.setText(jsonObject.getString("title"));
			tv_content.setText(jsonObject.getString("desc"));
			ImageLoader.getInstance().displayImage(jsonObject.getString("thumbUrl"), iv_show);
    }
	
	protected String getDisplayText() {
		return message.getContent();
	}
	
	private void layoutDirection() {
        LinearLayout ll_item_main = findViewById(R.id.ll_item_main);

        // Received messages get the left bubble with 15dp padding on the left, and sent ones get
        // the right bubble with 15dp on the right; top and bottom stay 8dp.
        if (isReceivedMessage()) {
            ll_item_main.setBackgroundResource(R.drawable.nim_message_item_left_selector);
            ll_item_main.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        } else {
            ll_item_main.setBackgroundResource(R.drawable.nim_message_item_right_selector);
            ll_item_main.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
	}

    @Override
    protected void onItemClick() {
		super.onItemClick();

			// Relies on jsonObject already being set by bindContentView.
			onItemListener.onClickItem(jsonObject.getString("url"), jsonObject.getString("title"), jsonObject.getString("desc"));

		}

}
