/*
 * Clickable compound view that inflates an image and a text label and switches the selected state
 * of both children together, so selector resources in the layout can change with it. click()
 * toggles that state and records it in isUnselected. initSelected() forces the selected state.
 * click(boolean) sets the children directly, so a later click() toggles from the recorded flag,
 * not from what is on screen.
 */
package com.selvador.doctor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvador.doctor.R;

public class ImageTextButton extends RelativeLayout{

	private ImageView imgView;
	private TextView textView;

	/**
	 * True means the children are unselected and the next click() selects them.
	 * click(boolean) leaves it untouched.
	 */
	private boolean isUnselected;

	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with this view as parent and attached, so the children can then be found by id
		// on this layout.
		LayoutInflater.from(context).inflate(
				R.layout.custom_btn_img_txt, this, true);
		imgView = (ImageView) findViewById(R.id.imgview_custombtn);
		textView = (TextView) findViewById(R.id.tv_custombtn);
		isUnselected = true;
		//设置为可点击
		setClickable(true);
		setFocusable(true);
	}

	public ImageTextButton(Context context) {
		this(context, null);
	}

	public void setImgResource(int resourceID){
		imgView.setImageResource(resourceID);
	}

	public void setText(String text){
		textView.setText(text);
	}

	public void setTextColor(int color){
		textView.setTextColor(color);
	}

	public void setTextSize(float size){
		// size is in raw pixels.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
	}

	public void initSelected(){
		textView.setSelected(true);
		imgView.setSelected(true);
		isUnselected = false;
	}

	/**
	 * Toggle trace: after construction the flag is true, so the first call selects both children
	 * and the second call unselects them.
	 */
	public void click(){
		if(isUnselected){
			textView.setSelected(true);
			imgView.setSelected(true);
			isUnselected = false;
		}else {
			isUnselected = true;
			textView.setSelected(false);
			imgView.setSelected(false);
		}
	}
	public void click(boolean isSelect){
        if(isSelect){
            textView.setSelected(true);
            imgView.setSelected(true);
        }else {
            textView.setSelected(false);
            imgView.setSelected(false);
        }
	}
}
