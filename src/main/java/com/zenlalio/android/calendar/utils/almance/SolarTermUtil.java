/*
 * Gives the name of the solar term that falls on a Gregorian date, or an empty string when no term
 * falls on that day.
 */
package com.zenlalio.android.calendar.utils.almance;

import android.content.res.Resources;

import com.zenlalio.android.calendar.utils.ResUtil;

public class SolarTermUtil {
	private static final String R_ARRAY_SOLUAR_TERMS = "R.array.soluar_terms";
	private String[] solarTermArray = null;
	/**
	 * 构造函数
	 */
	public SolarTermUtil(Resources res) {
		solarTermArray = res.getStringArray(ResUtil
				.getResIdByFullName(R_ARRAY_SOLUAR_TERMS));
	}
	public String getSoralTerm(int year, int month, int day) {
		String solarTerm = "";
		// Each month has two term slots, (month - 1) * 2 and the next one; for example, month 3
		// checks indexes 4 and 5, comparing the day with the day AlmanceAlgorithm computes for
		// each slot.
		if (day == AlmanceAlgorithm.calTermDayOfMonth(year, (month - 1) * 2)) {
			solarTerm = solarTermArray[(month - 1) * 2];
		} else if (day == AlmanceAlgorithm.calTermDayOfMonth(year,
				(month - 1) * 2 + 1)) {
			solarTerm = solarTermArray[(month - 1) * 2 + 1];
		}
		return solarTerm;
	}
}
