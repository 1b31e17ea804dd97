/*
 * Builds date strings from the device clock in the default time zone.
 */
package com.obvovik.dabai.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of the order forms as text: days as "yyyy-MM-dd" (compared as strings with the server's
 * dates, and shown as "MM-dd" by dropping the year), the order stamp as "yyyy-MM-dd HH:mm".
 */
public class DateUtil {

    /**
     * Today moved by the given number of days, e.g. -1 is yesterday and 1 is tomorrow.
     */
    public static String getDateByOffset(int offset) {
        Calendar calendar = Calendar.getInstance();
        // add carries over month and year boundaries, so offset 1 on the last day of a month gives
        // the first day of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        // Locale.CHINA keeps the digits and pattern independent of the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Calendar.getInstance().getTime());
    }
}
