/*
 * Checks the mobile number, password and money-in-capitals helpers. checkPass gives 0 for a good
 * password, else an error string id.
 */
package com.vallalor.common.utils;

import static org.junit.Assert.*;

import com.vallalor.common.R;

import org.junit.Test;

public class ValidateUtilsTest {

	@Test
	public void mobileNumberIsElevenDigitsFromOne() {
		assertTrue(ValidateUtils.checkMblNo("13800138000"));
		assertFalse(ValidateUtils.checkMblNo("1380013800"));
		assertFalse(ValidateUtils.checkMblNo("23800138000"));
		assertFalse(ValidateUtils.checkMblNo("1380013800a"));
		assertFalse(ValidateUtils.checkMblNo(null));
	}

	@Test
	public void passwordRules() {
		// Six characters pass, while four or seventeen fail on length. A blank counts as empty and
		// an underscore as a bad character; all digits or all letters count as too easy.
		assertEquals(0, ValidateUtils.checkPass("abc123"));
		assertEquals(R.string.vallalor_err_pass_empty_error, ValidateUtils.checkPass(" "));
		assertEquals(R.string.vallalor_err_pass_length_error, ValidateUtils.checkPass("ab12"));
		assertEquals(R.string.vallalor_err_pass_length_error, ValidateUtils.checkPass("abcdef1234567890x"));
		assertEquals(R.string.vallalor_err_pass_char_error, ValidateUtils.checkPass("abc_123"));
		assertEquals(R.string.vallalor_err_pass_easy_query_error, ValidateUtils.checkPass("123456"));
		assertEquals(R.string.vallalor_err_pass_easy_query_error, ValidateUtils.checkPass("abcdef"));
	}

	@Test
	public void moneyInChineseCapitals() {
		// 1024.5 puts 零 in place of the empty hundreds, and a whole amount ends in 整.
		assertEquals("壹仟零贰拾肆元伍角", ValidateUtils.money2China(1024.5));
		assertEquals("壹拾万元整", ValidateUtils.money2China(100000));
		assertEquals("零元零伍分", ValidateUtils.money2China(0.05));
	}
}
