/*
 * Converts epoch timestamps to "yyyy-MM-dd HH:mm" text, and turns that text into a label for
 * today, yesterday or an older day. formatTimestamp chains the two steps: milliseconds are cut to
 * seconds, formatDateTime formats them, then formatRelativeDate parses the text back and labels
 * it. Every method uses the default time zone and creates a new SimpleDateFormat on each call.
 */
package com.obvovik.dabai.util2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

	/**
	 * timestamp is in milliseconds. Dividing by 1000 drops the sub-second part, and non-numeric
	 * text throws NumberFormatException.
	 */
	public static String formatTimestamp(String timestamp) {
		System.out.println("timestamp=" + timestamp);
		return formatRelativeDate(formatDateTime(Long.parseLong(timestamp) / 1000));
	}

	private static String formatRelativeDate(String date) {
		// Must match the format used by formatDateTime, so the text parses back at minute
		// precision.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Null or empty input skips all parsing and returns an empty string.
		String result = "";
		if(null != date && !"".equals(date)) {
			Date d1 = null;
			try {
				d1 = sdf1.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// today first holds the current time so the two midnights can be built from it. Only
			// after that is it reused for the parsed date, so this order must be kept.
			Calendar today = Calendar.getInstance();
			// 今天0：0：0
			Calendar todayStart = Calendar.getInstance();
			todayStart.set(Calendar.YEAR, today.get(Calendar.YEAR));
			todayStart.set(Calendar.MONTH, today.get(Calendar.MONTH));
			todayStart.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
			todayStart.set(Calendar.HOUR_OF_DAY, 0);
			todayStart.set(Calendar.MINUTE, 0);
			todayStart.set(Calendar.SECOND, 0);
			// 昨天0：0：0
			Calendar yesterdayStart = Calendar.getInstance();
			yesterdayStart.set(Calendar.YEAR, today.get(Calendar.YEAR));
			yesterdayStart.set(Calendar.MONTH, today.get(Calendar.MONTH));
			// On the first of the month this sets day 0, which the lenient Calendar rolls to the
			// last day of the previous month.
			yesterdayStart.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) - 1);
			yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
			yesterdayStart.set(Calendar.MINUTE, 0);
			yesterdayStart.set(Calendar.SECOND, 0);
			// From here on, today holds the parsed date, not the current time.
			today.setTime(d1);
			// Today shows only "HH:mm", yesterday shows "昨天 HH:mm", and older times show
			// "MM月dd日HH:mm".
			if (today.after(todayStart)) {
				// Keeps only the part after the space, i.e. "HH:mm".
				result = date.split(" ")[1];
			} else if (today.before(todayStart) &&
					today.after(yesterdayStart)  ) {
				result = "昨天 "+ date.split(" ")[1];
			} else {
				// 早于昨天，就直接显示日期  格式10月10日22:11
				result = date.substring((date.indexOf("-") + 1),date.length());
				// Traced for "yyyy-MM-dd HH:mm": cutting through the first '-' leaves "MM-dd
				// HH:mm". The last five characters are "HH:mm" and the first five are "MM-dd".
				// Replacing '-' gives "MM月dd", which is followed by "日" and the time.
				String temptime = result.substring((result.length() - 5), result.length());
				result = result.substring(0,5) ;
				temptime = result.replace('-','月') + "日" + temptime;
				result = temptime;
			}
		} else {
			result = "";
		}
		return result;
	}

	/**
	 * timeStamp is in seconds; it is multiplied by 1000 for Date.
	 */
	public static String formatDateTime(long timeStamp) {
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date tempDate = new Date((timeStamp * 1000));
		return sdf1.format(tempDate);

	}

	/**
	 * Expects seconds in the text. On parse failure it returns the current time instead of null.
	 */
	public static Date parseDateTime(String datetime) {
		// This pattern includes seconds, unlike the two formatters above. Text from formatDateTime
		// therefore does not parse here and yields the current time.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		try {
			date = sdf1.parse(datetime);
		} catch (ParseException ex) {
			System.out.println(ex.getMessage());
		}
		return date;
	}

}
