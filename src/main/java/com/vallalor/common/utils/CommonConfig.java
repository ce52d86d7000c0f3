/*
 * Static app configuration that init loads once: the manifest meta-data bundle, the debuggable
 * flag, the version name and a device id. Many getters look up a key in that bundle on each call
 * and return an empty string when the key is missing. So values read before init, or absent from
 * the manifest, come back empty rather than null.
 */
package com.vallalor.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 应用配置，取自 AndroidManifest.xml 的 meta-data
 */
public class CommonConfig {
	/** 缓存目录名 */
	public static final String CACHE_PATH_NAME = "selvador_doctor";
	/** 推送注册 id */
	public static String PUSH_ID = "";
	/**
	 * init fills these from meta-data; until then they keep their initial values.
	 */
	public static String AMAP_KEY = "";
	public static String IM_KEY = "";
	/** 生产环境的配置；本地构建与之不符，配置信息页会提示“测试版本” */
	private static final String ONLINE_JPUSH_KEY = "";
	private static final String ONLINE_UMENG_KEY = "";
	private static final String ONLINE_PACKAGE_NAME = "com.selvador.doctor";
	private static final String ONLINE_SIGN_MD5 = "";

	/**
	 * Stores the application context rather than the caller's, so this static field does not keep
	 * a screen alive.
	 */
	private static Context context;
	/**
	 * Starts as an empty Bundle, so meta() works before init and when the manifest declares no
	 * meta-data.
	 */
	private static Bundle meta = new Bundle();
	private static String version = "";
	private static String imei = "";
	private static boolean debug;
	private static boolean loadLargeImg = true;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) meta = info.metaData;
			debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			version = getAppVersion(context);
		} catch (Exception e) {
			// A lookup failure leaves the bundle, debug and version at their initial values; the
			// device id below is still read.
			e.printStackTrace();
		}
		imei = getIMEI(context);
		AMAP_KEY = meta("com.amap.api.v2.apikey");
		IM_KEY = meta("com.netease.nim.appKey");
	}

	private static String meta(String name) {
		// String.valueOf covers values the manifest stores as non-strings; a numeric value becomes
		// its decimal text.
		Object v = meta.get(name);
		return v == null ? "" : String.valueOf(v);
	}

	public static String getBASE_URL() {
		return meta("BASE_URL");
	}

	public static boolean isdeBug() {
		return debug;
	}

	public static String getVERSION() {
		return version;
	}

	public static String getIMEI() {
		return imei;
	}

	public static String getCHANNEL() {
		return meta("UMENG_CHANNEL");
	}

	public static String getCLIENT_ID() {
		return context == null ? "" : context.getPackageName();
	}

	public static boolean isLoadLargeImg() {
		return loadLargeImg;
	}

	public static void setIsLoadLargeImg(boolean isLoadLargeImg) {
		// Held in memory only; every process start begins with true.
		loadLargeImg = isLoadLargeImg;
	}

	public static String getWxAppId() {
		return meta("WX_APPID");
	}

	public static String getWxAppSecret() {
		return meta("WX_APPSECRET");
	}

	public static String getTencentOpneAppId() {
		return meta("QQ_APPID");
	}

	public static String getTencentOpneAppSecret() {
		return meta("QQ_APPKEY");
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getUmengChannel(Context context) {
		return meta("UMENG_CHANNEL");
	}

	/** 设备号，读不到时用 ANDROID_ID */
	public static String getIMEI(Context context) {
		String id = null;
		try {
			// An exception here, such as a missing phone-state permission, is swallowed so the
			// ANDROID_ID fallback still runs; if both give nothing, the result is an empty string.
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception ignored) {
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	public static String getMAC_ADDRESS() {
		try {
			// Uses the stored context, so before init the NullPointerException is caught and an
			// empty string is returned.
			WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			return info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	/** 是否已混淆：混淆后本类不再叫 CommonConfig */
	public static boolean isMutil() {
		return !"CommonConfig".equals(CommonConfig.class.getSimpleName());
	}

	public static String getJPushCode(Context context) {
		return meta("JPUSH_APPKEY");
	}

	public static String getONLINE_JPUSH_KEY() {
		return ONLINE_JPUSH_KEY;
	}

	public static String getUMengKey(Context context) {
		return meta("UMENG_APPKEY");
	}

	public static String getONLINE_UMENG_KEY() {
		return ONLINE_UMENG_KEY;
	}

	/**
	 * Unlike getCLIENT_ID, uses the caller's context, so it works before init.
	 */
	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getONLINE_PACKAGE_NAME() {
		return ONLINE_PACKAGE_NAME;
	}

	public static String getONLINE_SIGN_MD5() {
		return ONLINE_SIGN_MD5;
	}
}
