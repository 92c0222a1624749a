package com.pelrorex.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The date, week, time-compare and distance rules the booking and list screens rest on. */
public class RandomUtilTest {

	@Test
	public void daysRunOverMonthAndYearEnds() {
		assertEquals("2026-12-16", RandomUtil.getDay(0, "2026-12-16"));
		assertEquals("2027-01-02", RandomUtil.getDay(17, "2026-12-16"));
		assertEquals("2024-03-01", RandomUtil.getDay(1, "2024-02-29"));
	}

	@Test
	public void weekIsOneChineseDigitAndSundayIsRi() {
		assertEquals("三", RandomUtil.getWeek("2026-12-16"));
		assertEquals("日", RandomUtil.getWeek("2026-12-20"));
		assertEquals("一", RandomUtil.getWeek("2026-12-21"));
	}

	@Test
	public void serverTimeAgainstTheSlotDay() {
		String now = "2026-12-16 14:30:00";
		assertEquals("小于", RandomUtil.times(now, "2026-12-17"));
		assertEquals("相等", RandomUtil.times(now, "2026-12-16"));
		assertEquals("大于", RandomUtil.times(now, "2026-12-15"));
	}

	@Test
	public void distanceInKilometres() {
		assertEquals(0.0, Double.parseDouble(RandomUtil.GetDistance(23.05, 113.38, 23.05, 113.38)), 1e-9);
		// One degree of latitude is about 111.3 km; one of longitude at 60° about half that.
		assertEquals(111.3, Double.parseDouble(RandomUtil.GetDistance(23, 113, 24, 113)), 0.1);
		assertEquals(55.7, Double.parseDouble(RandomUtil.GetDistance(60, 10, 60, 11)), 0.1);
	}
}
