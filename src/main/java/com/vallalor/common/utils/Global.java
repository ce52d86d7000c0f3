/*
 * Holds process-wide session state in static fields: a token whose presence means logged in, two
 * untyped user objects, a user number and a mobile number. clear() resets all of these, but not
 * isNetError or PROD_TYPE_P2P.
 */
package com.vallalor.common.utils;

import android.text.TextUtils;

/**
 * 全局信息
 *
 */
public class Global {
	private static String TOKEN_ID = null;
	private static Object userinfo;
	private static Object indexUserInfo;
	public static boolean isNetError = false;
	public static String PROD_TYPE_P2P = "1";
	public static String USER_NO = null;
	public static String MOBILE = null;

	public static final int MAX_BANK_CARD_COUNT = 10;

	/**
	 * 判断是否已经登录
	 */
	public static boolean isLogin() {
		return TOKEN_ID != null;
	}

	@SuppressWarnings("unchecked")
	public static <T> T getUserinfo(Class<T> clazz) {
		// The clazz argument only fixes T and is never checked, so a stored object of another type
		// fails with ClassCastException where the caller assigns the result.
		return (T) userinfo;
	}

	@SuppressWarnings("unchecked")
	public static <T> T getIndexUserInfo(Class<T> clazz) {
		return (T) indexUserInfo;
	}

	public static void clear() {
		TOKEN_ID = null;
		userinfo = null;
		indexUserInfo = null;
		USER_NO = null;
		MOBILE = null;
	}

	public static String getTokenId() {
		return TOKEN_ID;
	}

	public static void setTokenId(String tokenId) {
		// An empty or null token is only logged and is still stored. A null makes isLogin false,
		// while an empty string keeps it true.
		if (TextUtils.isEmpty(tokenId)) {
			LogUtils.debug("Global:TokenId无效");
		}
		TOKEN_ID = tokenId;
	}

	public static void setUserinfo(Object userinfo) {
		Global.userinfo = userinfo;
	}

	public static void setIndexUserInfo(Object indexUserInfo) {
		Global.indexUserInfo = indexUserInfo;
	}
}
