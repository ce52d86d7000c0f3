/*
 * Text field with a phone keypad whose getMobileNo returns the typed text reduced to digits.
 */
package com.vallalor.common.widget.text;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号输入框
 */
public class MobileEditText extends EditText {

	public MobileEditText(Context context) {
		this(context, null);
	}

	public MobileEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_PHONE);
	}

	/**
	 * 只保留数字，不为 null
	 */
	public String getMobileNo() {
		// Every non-digit is dropped, so "1 23-45" gives "12345".
		return getText() == null ? "" : getText().toString().replaceAll("\\D", "");
	}
}
