/*
 * Uses the device's default time zone and locale, and trims spaces around the number before
 * parsing.
 */
package com.selvador.doctor.common.view.wheelview.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * 毫秒时间戳字符串转为"yyyy-MM-dd HH:mm"，无法解析时返回""
	 */
	public static String parseDateStr(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time.trim())));
		} catch (Exception e) {
			return "";
		}
	}
}
