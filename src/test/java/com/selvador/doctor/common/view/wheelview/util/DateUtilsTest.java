/*
 * Checks that DateUtils.parseDateStr turns a millisecond count given as text into yyyy-MM-dd HH:mm
 * in the default zone, and returns empty text for null, empty or non-numeric input.
 */
package com.selvador.doctor.common.view.wheelview.util;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Calendar;

public class DateUtilsTest {

	@Test
	public void formatsEpochMillis() {
		Calendar c = Calendar.getInstance();
		// clear zeroes seconds and milliseconds, so the millis stand for exactly 2017-03-05 09:07
		// local time.
		c.clear();
		c.set(2017, Calendar.MARCH, 5, 9, 7);
		assertEquals("2017-03-05 09:07", DateUtils.parseDateStr(String.valueOf(c.getTimeInMillis())));
	}

	@Test
	public void badInputGivesEmptyText() {
		assertEquals("", DateUtils.parseDateStr(null));
		assertEquals("", DateUtils.parseDateStr(""));
		// A formatted date is not a number, so it also gives empty text.
		assertEquals("", DateUtils.parseDateStr("2017-03-05"));
	}
}
