/*
 * Edit text for money amounts. Any text that is set is parsed to a number, kept in mMoney and
 * shown with thousands separators and up to two decimals. startAnim counts the shown value up from
 * zero to the amount in steps posted every 15 ms on a Handler. Each step goes back through
 * setText.
 */
package com.vallalor.common.widget.text;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.vallalor.common.utils.Utils;

import java.text.DecimalFormat;

public class MoneyEditText extends EditText {

	private double mMoney;
	private DecimalFormat mMoneyFormat;
	private String mChinaMoney;
	
	private Handler mHandler;
	Runnable mRunnable = null;
    double oldnum,newnum,tempnum;
	
	public MoneyEditText(Context context) {
		super(context);
	}

	public MoneyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoneyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// Empty text resets the amount to 0 without formatting; mChinaMoney keeps its previous
		// value.
		if(TextUtils.isEmpty(text)) {
			super.setText(text, type);
			mMoney = 0;
		} else {
			mMoney = Utils.StringToNumber(text.toString()).doubleValue();
			if(mMoneyFormat == null) {
				// Created on first use; for example 1234567.891 is shown as 1,234,567.89, and 5.0
				// as 5.
				mMoneyFormat = new DecimalFormat("###,###,##0.##");
			}
			mChinaMoney = mMoneyFormat.format(mMoney);
			super.setText(mChinaMoney, type);
		} 
	}
	
	/**
	 * Resizes only the hint, in dip, by wrapping the whole hint in an AbsoluteSizeSpan; an empty
	 * hint is left unchanged.
	 */
	public void setHintSize(int size) {
		CharSequence hint = getHint();
		if(!TextUtils.isEmpty(hint)) {
			SpannableString sHint = new SpannableString(hint);
			AbsoluteSizeSpan sHintSize = new AbsoluteSizeSpan(size, true);
			sHint.setSpan(sHintSize, 0, sHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			setHint(new SpannedString(sHint));
		}
	}
	
	private void initAnim() {
		mHandler = new Handler();
		// Each tick adds tempnum, clamps at newnum and reposts itself until the target is reached;
		// the setText call also overwrites mMoney with the shown frame.
		mRunnable = new Runnable() {
		    public void run() {
		      oldnum += tempnum;
		      if(oldnum > newnum) 
		    	  oldnum = newnum;
		      setText(String.valueOf(oldnum));
		      if(oldnum != newnum)
		    	  mHandler.postDelayed(mRunnable,15);
		    }
		  };
	}
	
	public void startAnim() {
		if(mHandler == null || mRunnable == null) {
			initAnim();
		}
		mHandler.removeCallbacks(mRunnable);
		// mid count-up mMoney holds the shown frame; keep the running target
		if(mMoney == oldnum) mMoney = newnum;
		oldnum=0;
	    newnum=mMoney;
	    // The cast drops the fraction; for 1000 the step is 47, so the value reaches 987 after 21
	    // ticks and is clamped to 1000 on the 22nd.
	    tempnum = (int)(newnum/21);
	    // small or negative amounts would give a step that never reaches the target
	    if(tempnum <= 0) {
	    	tempnum = newnum;
	    }
	    mHandler.postDelayed(mRunnable,15);
	}
	
	/**
	 * Turns false once the last tick lands exactly on newnum.
	 */
	public boolean isAnim() {
		return oldnum != newnum;
	}
	
	public double getMoney() {
		return mMoney;
	}
	
	/**
	 * Only stores the amount; the shown text changes only with the next setText or startAnim.
	 */
	public void setMoney(double money) {
		mMoney = money;
	}
	
	public String getChinaMoney() {
		return mChinaMoney;
	}
	
	public void setChinaMoney(String chinaMoney) {
		mChinaMoney = chinaMoney;
	}
}
