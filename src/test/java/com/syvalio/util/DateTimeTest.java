/*
 * Builds local times through Calendar and checks DateTime's fields, day of week, pattern
 * formatting and setDate.
 */
package com.syvalio.util;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;

public class DateTimeTest
{
	@Test
	public void fieldsAndStringForms()
	{
		Calendar c = Calendar.getInstance();
		// clear() zeroes milliseconds and every other field, so the instant is exactly the one set
		// below.
		c.clear();
		c.set(2026, Calendar.MARCH, 7, 9, 5, 3);
		DateTime dt = new DateTime(c.getTimeInMillis());
		assertEquals(2026, dt.getYear());
		// Calendar.MARCH is 2, but DateTime reports months from 1.
		assertEquals(3, dt.getMonth());
		assertEquals(7, dt.getDay());
		assertEquals(9, dt.getHour());
		assertEquals(5, dt.getMinutes());
		assertEquals(3, dt.getSeconds());
		assertEquals("Sat", dt.getDow());
		assertEquals("03/07/2026 09:05:03", dt.toString("MM/DD/YYYY hh:mm:ss"));
		// A pattern it does not recognise formats to "".
		assertEquals("", dt.toString("other"));
		assertEquals("09:05:03", dt.toTimeString());
		assertEquals(c.getTime().toString(), dt.toString());
		c.set(2026, Calendar.DECEMBER, 18, 23, 59, 59);
		dt = new DateTime(c.getTimeInMillis());
		// Hour 23 prints as "23", so hh is a 24-hour field.
		assertEquals("12/18/2026 23:59:59", dt.toString("MM/DD/YYYY hh:mm:ss"));
		c.set(2027, Calendar.JANUARY, 2, 1, 2, 3);
		// setDate replaces the instant held by the existing object.
		dt.setDate(c.getTime());
		assertEquals(2027, dt.getYear());
		assertEquals("01/02/2027 01:02:03", dt.toString("MM/DD/YYYY hh:mm:ss"));
	}
}
