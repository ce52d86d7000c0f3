/*
 * Checks that StringToNumber drops thousands commas and surrounding blanks, and gives zero for
 * null, empty or non-numeric text.
 */
package com.vallalor.common.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void stringToNumberToleratesCommasAndBlanks() {
		assertEquals(1234567, Utils.StringToNumber("1,234,567").intValue());
		assertEquals(12.5, Utils.StringToNumber(" 12.5 ").doubleValue(), 0);
		assertEquals(0, Utils.StringToNumber(null).intValue());
		assertEquals(0, Utils.StringToNumber("").intValue());
		assertEquals(0, Utils.StringToNumber("abc").intValue());
	}
}
