/*
 * Static helpers for blank checks, number and date parsing, whole-file reads and the
 * signing-certificate digest. The parsers and the digest fall back to a default instead of
 * throwing, while readByteArrayFromFile lets I/O errors through.
 */
package com.vallalor.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class Utils {

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty, so "  " is empty.
		return TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim());
	}

	/**
	 * 字符串转数字，忽略千分位逗号，无法转换时为 0
	 */
	public static Number StringToNumber(String s) {
		// Returns a boxed Integer 0 for blank or unparsable text and a Double otherwise; " 1,234.5
		// " gives 1234.5.
		if (isEmpty(s)) {
			return 0;
		}
		try {
			return Double.valueOf(s.replace(",", "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static byte[] readByteArrayFromFile(File file) throws IOException {
		// Reads the whole file into memory in 8 KB chunks; the stream is closed even when a read
		// throws.
		FileInputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * 签名证书的 MD5（大写十六进制，冒号分隔），取不到时为空串
	 */
	public static String getSignInfo(Context context) {
		try {
			Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			if (signs == null || signs.length == 0) {
				return "";
			}
			// Only the first signature is digested; each byte becomes two uppercase hex digits, so
			// bytes 0x0A and 0xFF give 0A:FF.
			byte[] md5 = MessageDigest.getInstance("MD5").digest(signs[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : md5) {
				if (sb.length() > 0) sb.append(':');
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 把毫秒数或 yyyy-MM-dd[ HH:mm:ss] 格式的日期转为 pattern 格式，无法识别时原样返回
	 */
	public static String changeDate(String date, String pattern) {
		if (isEmpty(date)) {
			return "";
		}
		Date d = null;
		try {
			// Digit-only text is taken as epoch milliseconds before any pattern is tried;
			// otherwise the patterns are tried in order and the first that parses wins.
			d = new Date(Long.parseLong(date.trim()));
		} catch (NumberFormatException e) {
			String[] formats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyyMMdd"};
			for (String f : formats) {
				try {
					d = new SimpleDateFormat(f, Locale.CHINA).parse(date.trim());
					break;
				} catch (Exception ignored) {
				}
			}
		}
		// Text that nothing parses comes back unchanged, not reformatted.
		return d == null ? date : new SimpleDateFormat(pattern, Locale.CHINA).format(d);
	}
}
