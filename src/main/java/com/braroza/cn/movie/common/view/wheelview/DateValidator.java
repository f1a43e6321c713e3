package com.braroza.cn.movie.common.view.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks a date string strictly against a pattern (no rolling of 2014-02-30 into March).
 */
public class DateValidator {

	public static boolean isValidDate(String date, String pattern) {
		if (date == null || pattern == null) {
			return false;
		}
		// A new format for each call, in the default locale.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			// parse(String) fails only when nothing matches, so text after a full date is
			// accepted.
			format.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
