/*
 * Hands out consecutive message codes starting at 13: CALL_FUNCTION is 13, WHAT_UPDATE_IMG 14,
 * WHAT_SHOW_TOAST_TEXT 15 and WHAT_CALL_FUNCTION 16, which leaves FIRST_VAL at 17.
 */
package com.vallalor.common.utils;

public class CommonConstants {
	public static int FIRST_VAL = 13;

	/** 调用方法 */
	public static final int CALL_FUNCTION = FIRST_VAL++;
	/** 更新图片 */
	public static final int WHAT_UPDATE_IMG = FIRST_VAL++;
	/** 显示Toast提示 */
	public static final int WHAT_SHOW_TOAST_TEXT = FIRST_VAL++;
	/** 调用方法 */
	public static final int WHAT_CALL_FUNCTION = FIRST_VAL++;

}
