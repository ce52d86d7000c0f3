package com.selvador.doctor.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvador.doctor.R;
import com.selvador.doctor.common.utils.ViewCalculateUtil;

/**
 * TextView与EditeText对应的控件
 */
public class TvAndEtItem extends LinearLayout {
	private TextView mTv;//左边显示的textView
	private EditText mEt;//右边的输入框
	public TvAndEtItem(Context context) {
		this(context, null);
	}
	
	/**
	 * This constructor, which the one above also runs, inflates the layout and binds mTv and mEt,
	 * which every other method uses.
	 */
	public TvAndEtItem(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		LayoutInflater.from(context).inflate(R.layout.custom_item_text_et, this, true);
		mTv = (TextView) findViewById(R.id.tv_customitem_tv_et);
		mEt = (EditText) findViewById(R.id.et_customitem_tv_et);
		this.setClickable(false);
		this.setFocusable(true);
	}
	
	/**
	 *  初始化View
	 * @param tvStr mTv所要显示的内容
	 * @param etStr mEt所要显示的内容
	 */
	public void intView(int tvStr, int etStr){
		mTv.setText(this.getResources().getString(tvStr));
		mEt.setHint(this.getResources().getString(etStr));
		// This always makes the input a masked password field.
		mEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
				InputType.TYPE_CLASS_TEXT);
	}
	
	/**
	 * 初始化View 根据Id调用背景
	 * @param tvSrcBGId mTv所要显示的背景
	 * @param etStr mEt所要显示的内容
	 * @param isPwd mEt所要显示的内容是否是密码
	 */
	public void intViewWithImg(int tvSrcBGId, int etStr, boolean isPwd){
		ViewCalculateUtil.setViewLinearLayoutParam(mTv,54,63,0,0,0,52);
		if(isPwd){
			mEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
					InputType.TYPE_CLASS_TEXT);
		}
		// The bitmap is decoded here rather than set by resource id, so recycleImg can free it
		// later.
		Bitmap bm=BitmapFactory.decodeResource(getResources(), tvSrcBGId);
        BitmapDrawable bd=new BitmapDrawable(getResources(), bm);
		mTv.setBackgroundDrawable(bd);
		mEt.setHint(this.getResources().getString(etStr));
	}
	
	/**
	 * 回收Bitmap， 必须在Activity中onDestory中调用，防止内存溢出！
	 */
	public void recycleImg(){
		BitmapDrawable bd=(BitmapDrawable)mTv.getBackground();
        // The background is detached before recycling, so the view never draws a recycled bitmap.
        mTv.setBackgroundResource(0);
        bd.setCallback(null);
        bd.getBitmap().recycle();
	}
	/**
	 * 获取到EditeText的内容
	 * @return 获取到EditeText的内容
	 */
	public String getEditTextStr(){
		return mEt.getText().toString();
	}
}
