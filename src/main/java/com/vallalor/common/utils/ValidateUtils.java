/*
 * Input checks for phone numbers and passwords, plus conversion of an amount to Chinese capital
 * numerals.
 */
package com.vallalor.common.utils;

import com.vallalor.common.R;

/**
 * 输入校验
 */
public class ValidateUtils {
	private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
	private static final String[] UNITS = {"", "拾", "佰", "仟"};
	private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

	/**
	 * 11 位、以 1 开头的手机号
	 */
	public static boolean checkMblNo(String mblNo) {
		return mblNo != null && mblNo.matches("1\\d{10}");
	}

	/**
	 * 校验密码：0 为通过，否则返回错误信息的字符串资源 id
	 */
	public static int checkPass(String pass) {
		// Checks run in order and the first failure wins: blank, length outside 6 to 16, a
		// character other than ASCII letters or digits, then all digits or all letters. "abc123"
		// passes; "123456" fails the last check.
		if (Utils.isEmpty(pass)) {
			return R.string.vallalor_err_pass_empty_error;
		}
		if (pass.length() < 6 || pass.length() > 16) {
			return R.string.vallalor_err_pass_length_error;
		}
		if (!pass.matches("[0-9A-Za-z]+")) {
			return R.string.vallalor_err_pass_char_error;
		}
		if (pass.matches("\\d+") || pass.matches("[A-Za-z]+")) {
			return R.string.vallalor_err_pass_easy_query_error;
		}
		return 0;
	}

	/**
	 * 金额转中文大写，如 1024.5 为 壹仟零贰拾肆元伍角
	 */
	public static String money2China(double money) {
		// Works on rounded whole cents of the absolute value; the sign is added back as a prefix
		// below.
		long cents = Math.round(Math.abs(money) * 100);
		String yuan = String.valueOf(cents / 100);
		StringBuilder sb = new StringBuilder();
		boolean zero = false, sectionUsed = false;
		for (int i = 0; i < yuan.length(); i++) {
			int d = yuan.charAt(i) - '0';
			int pos = yuan.length() - 1 - i;
			if (d == 0) {
				// The zero flag is set only after some digit was written, so leading zeros add
				// nothing and a run of zeros gives a single 零 before the next non-zero digit.
				zero = sb.length() > 0;
			} else {
				if (zero) sb.append(DIGITS[0]);
				sb.append(DIGITS[d]).append(UNITS[pos % 4]);
				zero = false;
				sectionUsed = true;
			}
			// A section marker is added at every fourth place only if that group had a non-zero
			// digit, so 100000000 gives 壹亿 with no 万.
			if (pos % 4 == 0 && pos > 0 && sectionUsed) {
				sb.append(SECTIONS[pos / 4]);
				sectionUsed = false;
			}
		}
		if (sb.length() == 0) sb.append(DIGITS[0]);
		String result = (money < 0 ? "负" : "") + sb + "元";
		int jiao = (int) (cents % 100 / 10), fen = (int) (cents % 10);
		if (jiao == 0 && fen == 0) return result + "整";
		if (jiao > 0) result += DIGITS[jiao] + "角";
		else result += DIGITS[0];
		if (fen > 0) result += DIGITS[fen] + "分";
		return result;
	}
}
