/*
 * Holds the BaseActivity it is built with and defines a message code for JavaScript callbacks.
 */
package com.selvador.doctor.common.utils;

import com.vallalor.common.utils.CommonConstants;
import com.selvador.doctor.common.view.BaseActivity;

public class JsMobileMethod {
    /**
     * Takes the shared counter's current value and increments the counter when the class
     * initializes. The resulting code depends on which classes claim codes first.
     */
    public static final int CALL_JS_CALLBACK = CommonConstants.FIRST_VAL++;

	private BaseActivity mActivity;

	public JsMobileMethod(BaseActivity activity) {
		mActivity = activity;
	}
}
