/*
 * Compound view that inflates a layout holding a TextView and an ImageView and shows only one of
 * them: kind 1 shows the text, kind 2 the image. The XML constructor reads the attributes, then
 * init inflates the layout and calls updateView once. Callers can switch the display later by
 * calling updateView directly.
 */
package com.selvador.doctor.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvador.doctor.R;

public class ActionView extends LinearLayout {
	private TextView btn_action_name;
	private ImageView img_action;
	private String view_name;
	/**
	 * Static, so every ActionView shares one value; setType and each inflation from XML overwrite
	 * it.
	 */
	private static int type = 1;
	private  Drawable srcDrawable;//记录图片的src

	public static void setType(int type) {
		ActionView.type = type;
	}

	public ActionView(Context context) {
		// This path leaves view_name and srcDrawable null, so a kind-1 view starts with empty
		// text.
		super(context, null);
		init(context);
	}

	public ActionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ActionView);
		view_name = (String) a.getText(R.styleable.ActionView_actionName);
		// Defaults to 1 when the attribute is missing, which also resets the shared value for
		// instances created later.
		type = a.getInteger(R.styleable.ActionView_actionKind, 1);
		srcDrawable = a.getDrawable(R.styleable.ActionView_actionSrc);
		a.recycle();
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.custom_item_tx_img, this,
				true);
		btn_action_name = (TextView) findViewById(R.id.btn_action_name);
		img_action = (ImageView) findViewById(R.id.img_action);

		// Passes the static type: from this view's attributes when inflated, else the last one set.
		updateView(type,view_name, srcDrawable);

	}

	/**
	 * type 1:文本,2:图片
	 *
	 * @param type
	 * @param name_txt 文本
	 * @param imgSrc
	 *            图片的src
	 */
	public void updateView(int type,String name_txt, Drawable imgSrc) {

		switch (type) {
			case 1:
				img_action.setVisibility(View.GONE);
				btn_action_name.setVisibility(View.VISIBLE);
				btn_action_name.setText(name_txt);
				break;

			case 2:
				btn_action_name.setVisibility(View.GONE);
				img_action.setVisibility(View.VISIBLE);
				// A null image keeps whatever drawable the ImageView already shows.
				if (imgSrc != null) {
					img_action.setImageDrawable(imgSrc);
				}
				break;

			// Any kind other than 1 or 2 changes nothing.
			default:
				break;

		}
	}
	public void setMsgBg(int drable){
		btn_action_name.setBackgroundResource(drable);
	}
}
